/*
 * Gson model of one sub-category with a name, an id and the images shown for it. The pager
 * adapters take lists of these and make one page per entry.
 */
package app.api.model;

import com.valtelor.eraser.remover.photo.layers.editor.parameter.CategoryParametersItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParameterItem {

    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("images")
    public ArrayList<CategoryParametersItem> images;

    public String getName() {
        return name;
    }

    public ArrayList<CategoryParametersItem> getImages() {
        return images;
    }

    @Override
    public String toString() {

        return "ParametersItem{name = '" + name + '\'' + ",id = '" + id + '\'' + ",category_parameters = '" + images + '\'' + "}";
    }
}
