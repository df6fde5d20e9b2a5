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
  private boolean favorite;
  private int duration;
  private float rating;
  private String coverUrl;
  private String uri;
  private String genre;
  private String path;
  private String album;
  private String artist;
  private String title;
  
  public AdData() {}
  
  public AdData(Parcel paramParcel)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    // An exception while reading stops the reads. Fields not yet read keep their defaults of null,
    // 0 or false, and no exception reaches the caller.
    try
    {
      title = paramParcel.readString();
      artist = paramParcel.readString();
      album = paramParcel.readString();
      path = paramParcel.readString();
      genre = paramParcel.readString();
      uri = paramParcel.readString();
      coverUrl = paramParcel.readString();
      rating = paramParcel.readFloat();
      duration = paramParcel.readInt();
      // The boolean travels as one byte, and any non-zero value reads as true.
      favorite = (paramParcel.readByte() != 0);
    }
    catch (Exception e) {}
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setRating(float paramFloat)
  {
    rating = paramFloat;
  }
  
  public final void setDuration(int paramInt)
  {
    duration = paramInt;
  }
  
  public final void setTitle(String paramString)
  {
    title = paramString;
  }
  
  public final void setFavorite(boolean paramBoolean)
  {
    favorite = paramBoolean;
  }
  
  public final String getArtist()
  {
    return artist;
  }
  
  public final void setArtist(String paramString)
  {
    artist = paramString;
  }
  
  public final String getAlbum()
  {
    return album;
  }
  
  public final void setAlbum(String paramString)
  {
    album = paramString;
  }
  
  public final String getPath()
  {
    return path;
  }
  
  public final void setPath(String paramString)
  {
    path = paramString;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public final String getGenre()
  {
    return genre;
  }
  
  public final void setGenre(String paramString)
  {
    genre = paramString;
  }
  
  public final String getUri()
  {
    return uri;
  }
  
  public final void setUri(String paramString)
  {
    uri = paramString;
  }
  
  public final String getCoverUrl()
  {
    return coverUrl;
  }
  
  public final void setCoverUrl(String paramString)
  {
    coverUrl = paramString;
  }
  
  public final float getRating()
  {
    return rating;
  }
  
  public final int getDuration()
  {
    return duration;
  }
  
  public final boolean isFavorite()
  {
    return favorite;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    // These fields may be null. Parcel writeString accepts null, and readString returns it as
    // null.
    paramParcel.writeString(title);
    paramParcel.writeString(artist);
    paramParcel.writeString(album);
    paramParcel.writeString(path);
    paramParcel.writeString(genre);
    paramParcel.writeString(uri);
    paramParcel.writeString(coverUrl);
    paramParcel.writeFloat(rating);
    paramParcel.writeInt(duration);
    // Written as 1 or 0 to match the byte read in the Parcel constructor.
    paramParcel.writeByte((byte)(favorite ? 1 : 0));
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
