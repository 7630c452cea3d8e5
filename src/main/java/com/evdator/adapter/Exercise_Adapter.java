/*
 * Builds one ViewPager page per exercise. instantiateItem inflates a page for a position, fills
 * its three text views from the exercise, and starts an ImageLoader that fetches the picture on a
 * background thread and sets it when done. The inflated view itself is the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view from the container.
 */
package com.evdator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdator.entity.Entity_Exercise;
import com.evdator.utils.OC_System;
import com.lorrovik.onlinecoach.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * One page per exercise: its picture, name, minutes and description.
 */
public class Exercise_Adapter extends PagerAdapter {

	private Context context;
	private List<Entity_Exercise> data;

	public Exercise_Adapter(Context context, List<Entity_Exercise> objects) {
		this.context = context;
		this.data = objects;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false, so the page is added to the container only once, by
		// the addView below.
		View page = LayoutInflater.from(context).inflate(R.layout.oc_exercise_item, container, false);
		// The time text is the stored string plus a space and the localized minutes word, so "5"
		// shows as "5 Minuten" with the German resources.
		Entity_Exercise exercise = data.get(position);
		((TextView) page.findViewById(R.id.txtName)).setText(exercise.getName());
		((TextView) page.findViewById(R.id.txtDescription)).setText(exercise.getContent());
		((TextView) page.findViewById(R.id.txtTime)).setText(exercise.getTime() + " " + context.getResources().getString(R.string.minuten));
		// An absent or empty address starts no load, so the page keeps whatever image its layout
		// declares.
		if (exercise.getImg() != null && exercise.getImg().length() > 0)
			new ImageLoader((ImageView) page.findViewById(R.id.imgExercise)).execute(exercise.getImg());
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	class ImageLoader extends AsyncTask<String, Void, Bitmap> {
		private ImageView imageView;

		ImageLoader(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				// Runs off the main thread; decodeStream returns null for data it cannot decode,
				// which onPostExecute treats like a failed download.
				InputStream in = new URL(params[0]).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (IOException e) {
				OC_System.logError("Exercise_Adapter", "Picture not loaded: " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap, from a failed read or undecodable data, leaves the image view
			// unchanged.
			if (bitmap != null)
				imageView.setImageBitmap(bitmap);
		}
	}
}
