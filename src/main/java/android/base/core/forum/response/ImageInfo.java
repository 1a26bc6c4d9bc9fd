package android.base.core.forum.response;

import java.io.Serializable;

/**
 * An image of a forum post, carried in ActionData.
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
