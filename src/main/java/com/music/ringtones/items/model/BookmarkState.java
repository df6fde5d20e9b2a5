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
  public static final BookmarkStateCreator CREATOR = new BookmarkStateCreator(null);
  private int id;
  private int bookmarked;
  private int played;
  
  public BookmarkState(int id, int bookmarked, int played)
  {
    this.id = id;
    this.bookmarked = bookmarked;
    this.played = played;
  }
  
  public BookmarkState(Parcel parcel)
  {
    // Java evaluates arguments left to right, so the reads run id, bookmarked, played in the same order
    // writeToParcel writes them.
    this(parcel.readInt(), parcel.readInt(), parcel.readInt());
  }
  
  public final int getBookmarked()
  {
    return bookmarked;
  }
  
  public final void setBookmarked(int bookmarked)
  {
    this.bookmarked = bookmarked;
  }
  
  public final int getPlayed()
  {
    return played;
  }
  
  public final void setPlayed(int played)
  {
    this.played = played;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    parcel.writeInt(id);
    parcel.writeInt(bookmarked);
    parcel.writeInt(played);
  }
  
  /**
   * Android finds this creator through the public static CREATOR field. newItemArray returns an
   * array whose elements are all null.
   */
  public static final class BookmarkStateCreator
          implements Parcelable.Creator<BookmarkState>
  {
    private BookmarkStateCreator() {}
    
    public BookmarkStateCreator(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public BookmarkState readItem(Parcel parcel)
    {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      return new BookmarkState(parcel);
    }
    
    public BookmarkState[] newItemArray(int size)
    {
      return new BookmarkState[size];
    }
    
    @Override
    public BookmarkState createFromParcel(Parcel parcel)
    {
      return readItem(parcel);
    }
    
    @Override
    public BookmarkState[] newArray(int size)
    {
      return newItemArray(size);
    }
  }
}
