package com.mopub.volley.toolbox;

/**
 * Dispatcher for batched images.
 */
class e implements Runnable {
	final ImageLoader a_4;

	e(ImageLoader imageLoader) {
		a_4 = imageLoader;
	}

	@Override
	public void run() {
		for (ImageLoader.BatchedImageRequest batchResponse : a_4.e.values()) {
			for (ImageLoader.ImageContainer container : batchResponse.mContainers) {
				if (container.mListener != null) {
					if (batchResponse.getError() == null) {
						container.mBitmap = batchResponse.mResponseBitmap;
						container.mListener.onResponse(container, false);
					} else {
						container.mListener.onErrorResponse(batchResponse.getError());
					}
				}
			}
		}
		a_4.e.clear();
		a_4.mRunnable = null;
	}
}
