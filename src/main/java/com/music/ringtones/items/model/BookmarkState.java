package com.music.ringtones.items.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable holding three ints. Parcel stores no field names, so the order id, bookmarked, played must
 * match on both sides.
 */
public final class BookmarkState
        implements Parcelable
{
  public static final RgbCreator CREATOR = new RgbCreator(null);
  private int id;
  private int bookmarked;
  private int played;
  
  public BookmarkState(int paramInt1, int paramInt2, int paramInt3)
  {
    id = paramInt1;
    bookmarked = paramInt2;
    played = paramInt3;
  }
  
  public BookmarkState(Parcel paramParcel)
  {
    // Java evaluates arguments left to right, so the reads run id, bookmarked, played in the same order
    // writeToParcel writes them.
    this(paramParcel.readInt(), paramParcel.readInt(), paramParcel.readInt());
  }
  
  public final int getBookmarked()
  {
    return bookmarked;
  }
  
  public final void setBookmarked(int paramInt)
  {
    bookmarked = paramInt;
  }
  
  public final int getPlayed()
  {
    return played;
  }
  
  public final void setPlayed(int paramInt)
  {
    played = paramInt;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    paramParcel.writeInt(id);
    paramParcel.writeInt(bookmarked);
    paramParcel.writeInt(played);
  }
  
  /**
   * Android finds this creator through the public static CREATOR field. newRgbArray returns an
   * array whose elements are all null.
   */
  public static final class RgbCreator
          implements Parcelable.Creator<BookmarkState>
  {
    private RgbCreator() {}
    
    public RgbCreator(DefaultConstructorMarker paramMarker)
    {
      this();
    }
    
    public BookmarkState readRgb(Parcel paramParcel)
    {
      Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
      return new BookmarkState(paramParcel);
    }
    
    public BookmarkState[] newRgbArray(int paramInt)
    {
      return new BookmarkState[paramInt];
    }
    
    @Override
    public BookmarkState createFromParcel(Parcel paramParcel)
    {
      return readRgb(paramParcel);
    }
    
    @Override
    public BookmarkState[] newArray(int paramInt)
    {
      return newRgbArray(paramInt);
    }
  }
}
