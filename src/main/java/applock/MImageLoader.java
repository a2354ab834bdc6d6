/*
 * Loads an app icon on a background thread and sets it on an ImageView. doInBackground returns the
 * model's cached icon when one exists, otherwise it calls loadIcon with the stored context.
 * onPostExecute then sets the result on the view on the UI thread.
 */
package applock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import belviro.model.ModelApp;

public class MImageLoader extends AsyncTask<Void, Void, Drawable> {
    private ModelApp mModelApp;
    private ImageView mImageView;
    private Context mContext;
    public MImageLoader(Context context, ModelApp modelApp, ImageView imageView) {
        mModelApp = modelApp;
        mImageView = imageView;
        mContext = context;
    }

    @Override
    protected Drawable doInBackground(Void... args0) {
        if (mModelApp.getIcon() != null) {
            return mModelApp.getIcon();
        }
        return mModelApp.loadIcon(mContext);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        super.onPostExecute(result);
        mImageView.setImageDrawable(result);
    }
}
