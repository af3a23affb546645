package unnamed;

/*
 * The ListItem class, just holds list item info
 */
public final class ListItem
{
	/**
	 * Holds the text and id of a list entry; the enabled value passed in is discarded.
	 */
	String text;
	int id;

	public ListItem(String text, int enabled, int id) 
	{
		this.text = text;
		this.id = id;
	}
}
