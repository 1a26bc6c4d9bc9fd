package com.cymevel.downplug.downloadTask;

/**
 * State of a downloadable item as shown by its download button.
 */
public enum DownLoadState {
	/** Not downloaded and not installed. */
	NORMAL,
	/** An outside link whose file is not on the device. */
	OUT_LINK,
	/** Installed and up to date. */
	INSTALLED,
	/** Downloaded and ready to install. */
	INSTALL,
	/** Installed, with a newer version available. */
	UPGRADE,
	/** Installed and ready to open. */
	OPEN,
	/** Download in progress. */
	DOWNLOADING,
	/** Download finished. */
	DOWNLOADED,
	/** Finished, but the file is gone and has to be downloaded again. */
	AGAIN_DOWN,
	/** Applying a patch. */
	BASPATCH,
	/** Applying a patch failed. */
	BASPATCH_FAIL,
	/** Decompressing. */
	DECOMPRESS,
	/** Decompressing failed. */
	DECOMPRESS_FAIL
}
