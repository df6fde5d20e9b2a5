package com.music.ringtones.items.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable record. Parcel stores no field names, so the write order in writeToParcel and the
 * read order in the Parcel constructor must stay identical.
 */
public final class AdData
        implements Parcelable
{
  public static final MusicItemCreator CREATOR = new MusicItemCreator(null);
  private boolean installed;
  private int reviews;
  private float rating;
  private String image;
  private String downloads;
  private String contains;
  private String category;
  private String title;
  private String url;
  private String packageName;
  
  public AdData() {}
  
  public AdData(Parcel paramParcel)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    // An exception while reading stops the reads. Fields not yet read keep their defaults of null,
    // 0 or false, and no exception reaches the caller.
    try
    {
      packageName = paramParcel.readString();
      url = paramParcel.readString();
      title = paramParcel.readString();
      category = paramParcel.readString();
      contains = paramParcel.readString();
      downloads = paramParcel.readString();
      image = paramParcel.readString();
      rating = paramParcel.readFloat();
      reviews = paramParcel.readInt();
      // The boolean travels as one byte, and any non-zero value reads as true.
      installed = (paramParcel.readByte() != 0);
    }
    catch (Exception e) {}
  }
  
  public final String getPackageName()
  {
    return packageName;
  }
  
  public final void setRating(float paramFloat)
  {
    rating = paramFloat;
  }
  
  public final void setReviews(int paramInt)
  {
    reviews = paramInt;
  }
  
  public final void setPackageName(String paramString)
  {
    packageName = paramString;
  }
  
  public final void setInstalled(boolean paramBoolean)
  {
    installed = paramBoolean;
  }
  
  public final String getUrl()
  {
    return url;
  }
  
  public final void setUrl(String paramString)
  {
    url = paramString;
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setTitle(String paramString)
  {
    title = paramString;
  }
  
  public final String getCategory()
  {
    return category;
  }
  
  public final void setCategory(String paramString)
  {
    category = paramString;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public final String getContains()
  {
    return contains;
  }
  
  public final void setContains(String paramString)
  {
    contains = paramString;
  }
  
  public final String getDownloads()
  {
    return downloads;
  }
  
  public final void setDownloads(String paramString)
  {
    downloads = paramString;
  }
  
  public final String getImage()
  {
    return image;
  }
  
  public final void setImage(String paramString)
  {
    image = paramString;
  }
  
  public final float getRating()
  {
    return rating;
  }
  
  public final int getReviews()
  {
    return reviews;
  }
  
  public final boolean isInstalled()
  {
    return installed;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    // These fields may be null. Parcel writeString accepts null, and readString returns it as
    // null.
    paramParcel.writeString(packageName);
    paramParcel.writeString(url);
    paramParcel.writeString(title);
    paramParcel.writeString(category);
    paramParcel.writeString(contains);
    paramParcel.writeString(downloads);
    paramParcel.writeString(image);
    paramParcel.writeFloat(rating);
    paramParcel.writeInt(reviews);
    // Written as 1 or 0 to match the byte read in the Parcel constructor.
    paramParcel.writeByte((byte)(installed ? 1 : 0));
  }
  
  /**
   * Android finds this creator through the public static CREATOR field.
   */
  public static final class MusicItemCreator
          implements Parcelable.Creator<AdData>
  {
    private MusicItemCreator() {}
    
    public MusicItemCreator(DefaultConstructorMarker paramMarker)
    {
      this();
    }
    
    public AdData readItem(Parcel paramParcel)
    {
      Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
      return new AdData(paramParcel);
    }
    
    /**
     * Returns an array of the given size with all elements null.
     */
    public AdData[] newItemArray(int paramInt)
    {
      return new AdData[paramInt];
    }
    
    @Override
    public AdData createFromParcel(Parcel paramParcel)
    {
      return readItem(paramParcel);
    }
    
    @Override
    public AdData[] newArray(int paramInt)
    {
      return newItemArray(paramInt);
    }
  }
}
