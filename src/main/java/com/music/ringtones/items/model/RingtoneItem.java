/*
 * Mutable record of a ringtone's id, index, file name, title, local title and two more ints,
 * played and bookmarked, that Android components can pass as a Parcelable. The Parcel constructor
 * reads inside a try block, so a parcel that cannot be read fully yields a partly filled item
 * instead of an exception. The string fields start empty and reject null both in their setters and
 * when unparcelled.
 */
package com.music.ringtones.items.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable record. The order id, index, fileName, title, localTitle, played, bookmarked must be the
 * same in writeToParcel and the Parcel constructor.
 */
public final class RingtoneItem
        implements Parcelable
{
  /**
   * Android finds this creator through the public static CREATOR field, so its name and modifiers
   * must stay as they are.
   */
  public static final RingtoneItemCreator CREATOR = new RingtoneItemCreator(null);
  private int id;
  private int index;
  private int played;
  private int bookmarked;
  /**
   * Setters and the Parcel constructor both refuse null for these three strings, so the getters
   * never return null.
   */
  private String fileName = "";
  private String title = "";
  private String localTitle = "";
  
  /**
   * Gives id, index, played and bookmarked 0 and the three strings empty.
   */
  public RingtoneItem() {}
  
  public RingtoneItem(Parcel parcel)
  {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    try
    {
      // The two ints come first because writeToParcel writes them first.
      id = parcel.readInt();
      index = parcel.readInt();
      String str = parcel.readString();
      // A null string from the parcel throws here. Example: if title arrives null, fileName is
      // kept, title and localTitle stay empty, and played and bookmarked stay 0.
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      fileName = str;
      str = parcel.readString();
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      title = str;
      str = parcel.readString();
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      localTitle = str;
      // played and bookmarked follow the three strings, matching the write order.
      played = parcel.readInt();
      bookmarked = parcel.readInt();
    }
    catch (Exception e) {}
  }
  
  public final int getId()
  {
    return id;
  }
  
  public final void setFileName(String fileName)
  {
    Intrinsics.checkParameterIsNotNull(fileName, "<set-?>");
    this.fileName = fileName;
  }
  
  public final void setId(int id)
  {
    this.id = id;
  }
  
  public final int getIndex()
  {
    return index;
  }
  
  public final void setTitle(String title)
  {
    Intrinsics.checkParameterIsNotNull(title, "<set-?>");
    this.title = title;
  }
  
  public final void setIndex(int index)
  {
    this.index = index;
  }
  
  public final String getFileName()
  {
    return fileName;
  }
  
  public final void setLocalTitle(String localTitle)
  {
    Intrinsics.checkParameterIsNotNull(localTitle, "<set-?>");
    this.localTitle = localTitle;
  }
  
  public final void setPlayed(int played)
  {
    this.played = played;
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setBookmarked(int bookmarked)
  {
    this.bookmarked = bookmarked;
  }
  
  public final String getLocalTitle()
  {
    return localTitle;
  }
  
  public final int getPlayed()
  {
    return played;
  }
  
  public final int getBookmarked()
  {
    return bookmarked;
  }
  
  public int describeContents()
  {
    // 0 because no field is a file descriptor.
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    parcel.writeInt(id);
    parcel.writeInt(index);
    // These strings are never null, so a parcel written here passes the constructor's null checks.
    parcel.writeString(fileName);
    parcel.writeString(title);
    parcel.writeString(localTitle);
    parcel.writeInt(played);
    parcel.writeInt(bookmarked);
  }
  
  /**
   * Android finds this creator through the public static CREATOR field. newItemArray returns an
   * array whose elements are all null.
   */
  public static final class RingtoneItemCreator
          implements Parcelable.Creator<RingtoneItem>
  {
    private RingtoneItemCreator() {}
    
    public RingtoneItemCreator(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public RingtoneItem readItem(Parcel parcel)
    {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      // createFromParcel delegates here, so the constructor's exception handling covers every
      // unparcelled item.
      return new RingtoneItem(parcel);
    }
    
    public RingtoneItem[] newItemArray(int size)
    {
      return new RingtoneItem[size];
    }
    
    @Override
    public RingtoneItem createFromParcel(Parcel parcel)
    {
      return readItem(parcel);
    }
    
    @Override
    public RingtoneItem[] newArray(int size)
    {
      return newItemArray(size);
    }
  }
}
