/*
 * Holds one bitmap together with the list position and URL it belongs to. One constructor fetches
 * the bitmap itself through HttpImageService, and the other takes a bitmap the caller already has.
 */
package com.jaltero.net;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.Hashtable;

public class BitmapPicture1 {
	/**
	 * Each instance gets its own empty table, so it holds only the single position-to-URL entry
	 * that its constructor puts in.
	 */
	private Hashtable<String,String> hashList = new Hashtable<String,String>(); 
	public Bitmap bm;
	private String url;
	private int position;
	
	public BitmapPicture1(int position,String url) throws OutOfMemoryError,IOException{
		this.url = url;
		this.position = position;
		if(!hashList.containsKey(Integer.toString(position))){
			hashList.put(Integer.toString(position), url);
		}
		bm = HttpImageService.httpGetBitMapFromServer(url);
		
	}
	public BitmapPicture1(Bitmap bm,int position,String url){
		this.url = url;
		this.position = position;
		if(!hashList.containsKey(url + Integer.toString(position))){
			hashList.put(Integer.toString(position), url);
		}
		this.bm = bm;
	}
	public String getUrl(){
		return url;
	}
	public int getPosition(){
		return position;
	}
	public Bitmap getBitmap(){
		return bm;
	}
}
