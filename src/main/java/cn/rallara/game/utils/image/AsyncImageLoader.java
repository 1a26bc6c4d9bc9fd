package cn.rallara.game.utils.image;

/**
 * Image loader kept by every BaseFragment; images are shown through Universal Image Loader.
 */
public class AsyncImageLoader {
}
