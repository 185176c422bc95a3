package norvania.photoeditor.model;

/** One picture of a downloaded package: image and thumbnail, relative to the package folder. */
public class ShadeInfo {
	private String imagePath;
	private String thumbnailPath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
}
