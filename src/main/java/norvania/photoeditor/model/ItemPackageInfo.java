package norvania.photoeditor.model;

/** A downloaded package: its row id, name, type ("frame", "background", "sticker"...) and folder. */
public class ItemPackageInfo {
	private long id;
	private String name;
	private String type;
	private String folder;

	public ItemPackageInfo(long id, String name, String type, String folder) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.folder = folder;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getFolder() {
		return folder;
	}
}
