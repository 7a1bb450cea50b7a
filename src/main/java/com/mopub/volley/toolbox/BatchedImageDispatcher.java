/*
 * Delivers each finished batch of image requests to every container waiting on it: on success the
 * container gets the shared bitmap and onResponse, otherwise it gets the batch's error.
 */
package com.mopub.volley.toolbox;

/**
 * Dispatcher for batched images.
 */
class BatchedImageDispatcher implements Runnable {
	final ImageLoader imageLoader;

	BatchedImageDispatcher(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public void run() {
		for (ImageLoader.BatchedImageRequest batchResponse : imageLoader.mBatchedResponses.values()) {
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
		// Emptied after delivery so that no batch is delivered twice; mRunnable is reset along
		// with it.
		imageLoader.mBatchedResponses.clear();
		imageLoader.mRunnable = null;
	}
}
