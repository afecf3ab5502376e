/*
 * Gson fills these fields by reflection, so the class needs no setters.
 */
package cn.aldetra.hakkamother.entitis;

/**
 * One row of a category's news list, as Gson fills it from the list answer.
 */
public class NewsEntity {
	/**
	 * Key that the detail screen loads the full article by.
	 */
	private String aid;
	private String title;
	private String summary;
	private String pic;

	public String getAid() {
		return aid;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPic() {
		return pic;
	}
}
