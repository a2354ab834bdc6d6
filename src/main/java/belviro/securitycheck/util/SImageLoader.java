/*
 * Loads a Problem's icon on a background thread and shows it in an ImageView. load only builds the
 * task, so the caller must still execute it; doInBackground then picks the icon source and
 * onPostExecute applies the result.
 */
package belviro.securitycheck.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import unnamed.BaseProblem;
import unnamed.PackageProblem;
import unnamed.Problem;

public class SImageLoader extends AsyncTask<Void, Void, Drawable> {
    private Context mContext;
    private ImageView mImageView;
    private Problem mProblem;

    private SImageLoader(Context context, Problem problem, ImageView imageView) {
        mContext = context;
        mProblem = problem;
        mImageView = imageView;
    }

    public static SImageLoader load(Context context, Problem problem, ImageView imageView) {
        return new SImageLoader(context, problem, imageView);
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        // A PackageProblem gives its icon through loadIcon; any other Problem is cast to
        // BaseProblem and asked for getIcon.
        if (mProblem instanceof PackageProblem)
            return ((PackageProblem) mProblem).loadIcon(mContext);
        return ((BaseProblem) mProblem).getIcon(mContext);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);
        // Runs on the main thread, so the view can be touched here.
        mImageView.setImageDrawable(drawable);
    }
}
