/*
 * Holds ten fields describing one entry, with getters and setters that perform no checks, and lets
 * Android components pass it as a Parcelable. writeToParcel writes packageName, url, title,
 * category, contains, downloads, image, rating, reviews and installed in that order, and the
 * Parcel constructor reads them back in the same order. CREATOR is the object Android uses to
 * rebuild instances and arrays.
 */
package com.music.ringtones.items.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdData
        implements Parcelable
{
  /**
   * Android finds this creator through the public static CREATOR field, so its name and modifiers
   * must stay as they are.
   */
  public static final AdDataCreator CREATOR = new AdDataCreator(null);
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
  
  /**
   * Leaves every string null, rating and reviews 0, and installed false.
   */
  public AdData() {}
  
  public AdData(Parcel parcel)
  {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    // Any exception while reading is swallowed: fields read before the failure keep their values
    // and the rest keep their defaults. Example: if reading fails at rating, the seven strings are
    // set while rating, reviews and installed stay 0, 0 and false.
    try
    {
      packageName = parcel.readString();
      url = parcel.readString();
      title = parcel.readString();
      category = parcel.readString();
      contains = parcel.readString();
      downloads = parcel.readString();
      image = parcel.readString();
      rating = parcel.readFloat();
      reviews = parcel.readInt();
      // The boolean travels as a byte; any nonzero byte reads as true, matching the 1 or 0 that
      // writeToParcel writes.
      installed = (parcel.readByte() != 0);
    }
    catch (Exception e) {}
  }
  
  public final String getPackageName()
  {
    return packageName;
  }
  
  public final void setRating(float rating)
  {
    this.rating = rating;
  }
  
  public final void setReviews(int reviews)
  {
    this.reviews = reviews;
  }
  
  public final void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  public final void setInstalled(boolean installed)
  {
    this.installed = installed;
  }
  
  public final String getUrl()
  {
    return url;
  }
  
  public final void setUrl(String url)
  {
    this.url = url;
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setTitle(String title)
  {
    this.title = title;
  }
  
  public final String getCategory()
  {
    return category;
  }
  
  public final void setCategory(String category)
  {
    this.category = category;
  }
  
  public int describeContents()
  {
    // 0 because no field is a file descriptor.
    return 0;
  }
  
  public final String getContains()
  {
    return contains;
  }
  
  public final void setContains(String contains)
  {
    this.contains = contains;
  }
  
  public final String getDownloads()
  {
    return downloads;
  }
  
  public final void setDownloads(String downloads)
  {
    this.downloads = downloads;
  }
  
  public final String getImage()
  {
    return image;
  }
  
  public final void setImage(String image)
  {
    this.image = image;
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
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    // Adding, removing or reordering a write here needs the same change in the Parcel constructor,
    // or every later field reads the wrong value.
    parcel.writeString(packageName);
    parcel.writeString(url);
    parcel.writeString(title);
    parcel.writeString(category);
    parcel.writeString(contains);
    parcel.writeString(downloads);
    parcel.writeString(image);
    parcel.writeFloat(rating);
    parcel.writeInt(reviews);
    parcel.writeByte((byte)(installed ? 1 : 0));
  }
  
  public static final class AdDataCreator
          implements Parcelable.Creator<AdData>
  {
    private AdDataCreator() {}
    
    public AdDataCreator(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public AdData readItem(Parcel parcel)
    {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      // createFromParcel delegates here, so unparcelling always goes through the constructor's
      // exception handling.
      return new AdData(parcel);
    }
    
    public AdData[] newItemArray(int size)
    {
      // Elements start null; newArray delegates here.
      return new AdData[size];
    }
    
    @Override
    public AdData createFromParcel(Parcel parcel)
    {
      return readItem(parcel);
    }
    
    @Override
    public AdData[] newArray(int size)
    {
      return newItemArray(size);
    }
  }
}
