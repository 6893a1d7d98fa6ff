package app.image.util;

import com.elroria.aill.inpaint.PhotoActivity$PathListener$PathJob$PathTask;

import kotlin.jvm.functions.Function0;

// Deferred call that hands the stored path to the task's first handler.
public final class PathFirstInvoker implements Function0 {
    public final PhotoActivity$PathListener$PathJob$PathTask target;

    public final String path;

    public PathFirstInvoker(PhotoActivity$PathListener$PathJob$PathTask target, String path) {
        this.target = target;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        this.target.handlePath(this.path);
        return null;
    }
}
