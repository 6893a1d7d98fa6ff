/*
 * Serializable data holder for one category parameter entry. Gson maps JSON keys such as
 * category_id, thumb_image and is_premium onto the camel-case fields. Each field has a plain
 * getter and setter with no validation. The download status field has no @SerializedName, so Gson
 * uses its field name.
 */
package com.valtelor.eraser.remover.photo.layers.editor.parameter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryParametersItem implements Serializable {

	@SerializedName("image")
	private String image;

	@SerializedName("category_id")
	private int categoryId;

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	@SerializedName("zip")
	private String zip;

	@SerializedName("coins")
	private int coins;

	@SerializedName("thumb_image")
	private String thumbImage;

	/**
	 * The field is named the same as its type, so DownloadStatus means the field in expressions
	 * and the type in declarations.
	 */
	private DownloadStatus DownloadStatus;

	@SerializedName("size")
	private String size;

	/**
	 * The premium flag is an int as in the JSON, not a boolean, and it stays 0 when the key is
	 * absent.
	 */
	@SerializedName("is_premium")
	private int is_premium;

	public int getCategoryId(){
		return categoryId;
	}

	public int getCoins(){
		return coins;
	}

	public DownloadStatus getDownloadStatus() {
		return DownloadStatus;
	}

	public int getId(){
		return id;
	}

	public String getImage(){
		return image;
	}

	public int getIs_premium(){
		return is_premium;
	}

	public String getName(){
		return name;
	}

	public String getSize(){
		return size;
	}

	public String getThumbImage(){
		return thumbImage;
	}

	public String getZip(){
		return zip;
	}

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public void setCoins(int coins){
		this.coins = coins;
	}

	public void setDownloadStatus(DownloadStatus downloadStatus){
		this.DownloadStatus = downloadStatus;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setImage(String image){
		this.image = image;
	}

	public void setIs_premium(int is_premium){
		this.is_premium = is_premium;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setSize(String size){
		this.size = size;
	}

	public void setThumbImage(String thumbImage){
		this.thumbImage = thumbImage;
	}

	public void setZip(String zip){
		this.zip = zip;
	}

	@Override
 	public String toString(){
		// Only six fields are printed, labeled by their JSON keys. Name, coins, is_premium and the
		// download status are left out.
		return 
			"CategoryParametersItem{" + 
			"image = '" + image + '\'' + 
			",category_id = '" + categoryId + '\'' + 
			",id = '" + id + '\'' + 
			",zip = '" + zip + '\'' + 
			",thumb_image = '" + thumbImage + '\'' + 
			",size = '" + size + '\'' + 
			"}";
		}
}
