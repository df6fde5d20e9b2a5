package com.music.ringtones.items.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable holding three ints. Parcel stores no field names, so the order red, green, blue must
 * match on both sides.
 */
public final class BookmarkState
        implements Parcelable
{
  public static final RgbCreator CREATOR = new RgbCreator(null);
  private int red;
  private int green;
  private int blue;
  
  public BookmarkState(int paramInt1, int paramInt2, int paramInt3)
  {
    red = paramInt1;
    green = paramInt2;
    blue = paramInt3;
  }
  
  public BookmarkState(Parcel paramParcel)
  {
    // Java evaluates arguments left to right, so the reads run red, green, blue in the same order
    // writeToParcel writes them.
    this(paramParcel.readInt(), paramParcel.readInt(), paramParcel.readInt());
  }
  
  public final int getGreen()
  {
    return green;
  }
  
  public final void setGreen(int paramInt)
  {
    green = paramInt;
  }
  
  public final int getBlue()
  {
    return blue;
  }
  
  public final void setBlue(int paramInt)
  {
    blue = paramInt;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    paramParcel.writeInt(red);
    paramParcel.writeInt(green);
    paramParcel.writeInt(blue);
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
