/*
 * Backs a grid with one square ImageView per address. Each decoded Bitmap is cached in an array
 * indexed like the addresses, so a cell scrolled back into view skips the download. getCount and
 * getItem read the address array. getView downloads on first use and reuses the cached Bitmap
 * after that.
 */
package com.mellevia.wise.wiselearningsc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * One ImageView per address. Each image is read once from its address and kept; galeria lifts
 * the StrictMode thread policy, so the read may run on the UI thread.
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private String[] urls;
    /**
     * Same length as urls. A null slot means the image is not loaded yet, or that its read or
     * decode gave nothing.
     */
    private Bitmap[] imagenes;

    public ImageAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
        this.imagenes = new Bitmap[urls.length];
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // Each new cell is 200 by 200 pixels, cropped to fill. A recycled cell keeps the size
            // it was given.
            imageView.setLayoutParams(new GridView.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }

        // A failed read leaves the slot null, so the next getView for that position tries the
        // address again.
        if (imagenes[position] == null) {
            try {
                InputStream input = new URL(urls[position]).openStream();
                imagenes[position] = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                Log.e("Imagen", urls[position] + " " + e.getMessage());
            }
        }
        // Set even when null, which clears whatever image a recycled cell was showing.
        imageView.setImageBitmap(imagenes[position]);
        return imageView;
    }
}
