package android.base.core.response;

/**
 * A newer version of the app: its name, the prompt to show and the file to download.
 */
public class Version {

	public String name;
	public String downloadPrompt;
	public String downloadUrl;
}
