/*
 * Builds a grid of other apps from two parallel string-array resources, pairing the link and image
 * at each index into one MoreAppBunce list held by the activity. The grid's adapter reads that
 * list for its count and items, and has DownloadImage fetch each entry's image into a reused or
 * new ImageView. A tap reads the same list at the tapped position and starts a view intent on its
 * link. The list is filled before the adapter is attached, and nothing tells the adapter about
 * later changes.
 */
package com.SR.BikeWallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.SR.app_utils.DownloadImage;
import com.SR.app_utils.MoreAppBunce;

import java.util.ArrayList;

/**
 * The maker's other apps, each shown by its image; a tap opens the app's link.
 */
public class MoreAppScreen extends AppCompatActivity {
    /**
     * Shared by the adapter and the click listener; index i holds links[i] and images[i], so a
     * grid position maps straight to one entry.
     */
    private ArrayList<MoreAppBunce> _moreApps = new ArrayList<>();
    DownloadImage downloadImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app_screen);
        downloadImage = DownloadImage.getInst(MoreAppScreen.this);

        String[] links = getResources().getStringArray(R.array.more_app_links);
        String[] images = getResources().getStringArray(R.array.more_app_images);
        // The loop runs over links only, so images needs at least as many entries as links; extra
        // images are ignored, and empty arrays give an empty grid.
        for (int i = 0; i < links.length; i++) {
            _moreApps.add(new MoreAppBunce(links[i], images[i]));
        }

        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return _moreApps.size();
            }

            @Override
            public Object getItem(int position) {
                return _moreApps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is a recycled cell this adapter made earlier, so it can be cast to
                // ImageView; when it is null a new one is made, with adjusted bounds so its height
                // follows the image's aspect ratio.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(MoreAppScreen.this);
                    imageView.setAdjustViewBounds(true);
                }
                // Loads on every bind, recycled cells included, so a reused view gets the image of
                // its new position.
                downloadImage.load(_moreApps.get(position).getImage(), 0, imageView, null);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The grid position is the list index, since the list keeps resource order; a tap
                // on the second cell opens links[1].
                intent.setData(Uri.parse(_moreApps.get(position).getLink()));
                startActivity(intent);
            }
        });
    }
}
