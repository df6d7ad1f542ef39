package com.belvitra.assistant.reqdatamode;

/**
 * One row of a sectioned client list: a section header (type 1, its text) or a client (type 0).
 * The list screens use one subclass each, named for their client type.
 */
public class SectionItem<T> {
	public final int type;
	private final String text;
	protected final T client;
	public int sectionPosition;
	public int listPosition;
	/** For a client row: the key of the section it stands in. */
	private String category;

	public SectionItem(int type, String text) {
		this.type = type;
		this.text = text;
		this.client = null;
	}

	public SectionItem(int type, T client) {
		this.type = type;
		this.text = null;
		this.client = client;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
