package com.milafen.android.telecharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.milafen.android.telecharge.Constants;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.activity.MainActivity;

public class CarouselFragment extends Fragment
{
	private int eventId; 
	private String mainImageUrl;
	private String thumbImageUrl;
	
	/**
	 * Returns a rendereable carousel fragment page object. Sets the associated event id for the carousel image. User clicks on the image will direct them to the associated event's detail page.
	 * 
	 * @param eventId : the event id associated with event
	 * @param mainImageUrl : the url to the full size carousel image
	 * @param thumbImageUrl : the url for the blurred image used in the background of a full sized carousel image that isn't fully filling a carousel page
	 * @return the fragment used when displaying a carousel page
	 */
	public static CarouselFragment newInstance(int eventId, String mainImageUrl, String thumbImageUrl) {
    	CarouselFragment cf = new CarouselFragment();

        // Values go into the arguments bundle so the platform can hand them back when it recreates
        // the fragment.
        Bundle args = new Bundle();        
        args.putInt(Constants.CAROUSEL_EVENT_ID_KEY, eventId);
        args.putString(Constants.CAROUSEL_MAIN_IMAGE_BUNDLE_KEY, mainImageUrl);
        args.putString(Constants.CAROUSEL_THUMB_IMAGE_BUNDLE_KEY, thumbImageUrl);
        cf.setArguments(args);

        return cf;
    }	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the fragment was built through newInstance, so create it
		// only that way.
		eventId = getArguments().getInt(Constants.CAROUSEL_EVENT_ID_KEY);
		mainImageUrl = getArguments().getString(Constants.CAROUSEL_MAIN_IMAGE_BUNDLE_KEY);
		thumbImageUrl = getArguments().getString(Constants.CAROUSEL_THUMB_IMAGE_BUNDLE_KEY);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
        View v = inflater.inflate(R.layout.fragment_carouselpage, container, false);
          ImageButton mainImage = (ImageButton)v.findViewById(R.id.carousel_mainImage);
          ImageView thumbImage = (ImageView)v.findViewById(R.id.carousel_thumbnailImage);   
          
          ImageLoader imageLoader = ImageLoader.getInstance();
          
          DisplayImageOptions.Builder baseImageOptions = new DisplayImageOptions.Builder()
          .resetViewBeforeLoading(true)
          .cacheInMemory(true)
          .imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
          
          // The builder is shared and changed in place. The loading logo set here is still on it
          // when the thumb options are built, so the thumbnail shows the logo too.
          DisplayImageOptions mainImageOptions = baseImageOptions.showImageOnLoading(R.drawable.telecharge_white_logo).build();
          DisplayImageOptions thumbImageOptions = baseImageOptions.build();
          
		  // The stored image paths are appended to the site prefix string to form the full URL.
		  String fullMainImageUrl = getString(R.string.image_prefix_siteurl) + mainImageUrl;
          imageLoader.displayImage(fullMainImageUrl, mainImage, mainImageOptions);
          
		  String fullThumbImageUrl = getString(R.string.image_prefix_siteurl) + thumbImageUrl;
          // setAlpha(int) takes 0–255, so 150 leaves the blurred backdrop about 59% opaque.
          thumbImage.setAlpha(150);
          imageLoader.displayImage(fullThumbImageUrl, thumbImage, thumbImageOptions);
          
          mainImage.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// navigate to the event detail page
				 EventDetailFragment fragment = new EventDetailFragment();
				 // The event id goes to the activity before the detail fragment is shown, because
				 // that fragment gets no arguments of its own.
				 MainActivity ma = (MainActivity) getActivity();
				 ma.setProductId(eventId);
				 ma.showFragment(fragment, true, null);
			}        	
        });
		return v;

	}
}
