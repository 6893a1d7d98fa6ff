package com.valtelor.eraser.remover.photo.layers.editor.widgets;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Pops the last entry from the owner's redoHistory back into history, then redraws the mask from
 * history on a background thread.
 */
public  class HoverViewFreeCrop$RedoTask extends AsyncTask<String,String,String> {
	public final HoverViewFreeCrop owner;

	public HoverViewFreeCrop$RedoTask(HoverViewFreeCrop paramHoverViewFreeCrop0) {
		super();
		this.owner = paramHoverViewFreeCrop0;
	}



	@Override
	public String doInBackground(String... params) {
		if (this.owner.redoHistory.size()> 0) {

			this.owner.history.add(this.owner.redoHistory.get(-1 + this.owner.redoHistory.size()));
			// The same StrokeItem is added back to blackHistory, so a redone restore stroke is
			// previewed with brushPaint and not with outlinePaint.
			this.owner.blackHistory.add(this.owner.redoHistory.get(-1 + this.owner.redoHistory.size()));
			this.owner.redoHistory.remove(this.owner.redoHistory.get(-1 + this.owner.redoHistory.size()));
		}
		Log.e("qwerty12", "Redo= " + this.owner.redoHistory.size() + " , BlackList=" +this.owner.blackHistory.size());
		this.owner.overlayCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		if (HoverViewFreeCrop.mode == HoverViewFreeCrop.MODE_UNERASE) {
			this.owner.overlayCanvas.drawPath(this.owner.unerasePath,this.owner.brushPaint);
			this.owner.previewCanvas.drawPath(this.owner.unerasePath,this.owner.outlinePaint);
			Log.d(this.owner.logTag, "onDraw: mPathLis"+this.owner.history.size());
			for(int i=0;i<this.owner.history.size();i++) {

				this.owner.overlayCanvas.drawPath(this.owner.history.get(i).getPath(), this.owner.history.get(i).getPaint());
				this.owner.previewCanvas.drawPath(this.owner.blackHistory.get(i).getPath(),this.owner.blackHistory.get(i).getPaint());
			}
		} else {
			this.owner.overlayCanvas.drawPath(this.owner.erasePath, this.owner.brushPaint);
			this.owner.previewCanvas.drawPath(this.owner.erasePath, this.owner.brushPaint);
			Log.d(this.owner.logTag, "onDraw: mPathLis"+this.owner.history.size());
			for(int i=0;i<this.owner.history.size();i++) {

				this.owner.overlayCanvas.drawPath(this.owner.history.get(i).getPath(), this.owner.history.get(i).getPaint());
				this.owner.previewCanvas.drawPath(this.owner.blackHistory.get(i).getPath(),this.owner.blackHistory.get(i).getPaint());
			}
		}

		return "Executed";
	}

	@Override
	public void onPostExecute(String result) {
		// Like undo, this calls the redo listener without a null check, so one must be set before
		// redo is called.
		HoverViewFreeCrop.getRedoListener(this.owner).onRedoEnd();
		this.owner.invalidate();
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (this.owner.redoHistory.size()>0&& this.owner.history.size()>0) {
			if (this.owner.history.size() > 0)
				HoverViewFreeCrop.getRedoListener(owner).onRedoStart();

		}
	}
}
