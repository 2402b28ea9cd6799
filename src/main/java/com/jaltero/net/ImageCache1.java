/*
 * Caches BitmapPicture1 objects through soft references, so the garbage collector may reclaim them
 * under memory pressure, in a table keyed by the picture's position joined to its URL. One
 * instance is shared through getInstance. Each cleared reference arrives on the reference queue,
 * and cleanCache drains it before each store and on clearCache.
 */
package com.jaltero.net;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class ImageCache1 {
	/**
	 * Created on first getInstance call; the method is synchronized so two threads cannot each
	 * create one.
	 */
	private static ImageCache1 cache;
	/**
	 * Putting a key again replaces its reference, so an older reference for that key can still
	 * reach the queue later.
	 */
	private Hashtable<String, BitmapPicture1ref> bitmapPictureRefs = new Hashtable<String, BitmapPicture1ref>();
	private ReferenceQueue<BitmapPicture1> referenceQueue = new ReferenceQueue<BitmapPicture1>();

	public static synchronized ImageCache1 getInstance() {
		if (cache == null) {
			cache = new ImageCache1();
		}
		return cache;
	}
	
	private ImageCache1() {
	}

	private void cacheBitmapPicture(BitmapPicture1 bp) {
		cleanCache();
		// Registering with referenceQueue is what lets cleanCache learn this reference was
		// cleared.
		BitmapPicture1ref bpr = new BitmapPicture1ref(bp, referenceQueue);
		this.bitmapPictureRefs.put(bpr.getKey(), bpr);
	}

	/**
	 * 移除已被回收的软引用
	 */
	private void cleanCache() {
		BitmapPicture1ref ref = null;
		// Soft references cleared by the collector land in this queue, and dropping their keys
		// stops the table from holding emptied references.
		// A key already holding a newer reference keeps it.
		while ((ref = (BitmapPicture1ref) this.referenceQueue.poll()) != null) {
			if (this.bitmapPictureRefs.get(ref.getKey()) == ref) {
				this.bitmapPictureRefs.remove(ref.getKey());
			}
		}
	}

	/**
	 * Drops every entry, then asks the runtime to collect and finalize; both calls are requests,
	 * so memory need not be freed when this returns.
	 */
	public void clearCache() {
		cleanCache();
		this.bitmapPictureRefs.clear();
		System.gc();
		System.runFinalization();
	}

	class BitmapPicture1ref extends SoftReference<BitmapPicture1> {
		private String _key = "";

		public BitmapPicture1ref(BitmapPicture1 bitmapPicture, ReferenceQueue<BitmapPicture1> referenceQueue) {
			super(bitmapPicture, referenceQueue);
			// Position 3 with URL "a.png" gives key "3a.png".
			_key = String.valueOf(bitmapPicture.getPosition()) + bitmapPicture.getUrl();
		}

		public String getKey() {
			return _key;
		}
	}
}
