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
  public static final PresetCreator CREATOR = new PresetCreator(null);
  private int id;
  private int index;
  private int played;
  private int bookmarked;
  /**
   * Strings start empty, and their setters reject null.
   */
  private String fileName = "";
  private String title = "";
  private String localTitle = "";
  
  public RingtoneItem() {}
  
  public RingtoneItem(Parcel paramParcel)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    // Any exception stops the reads. Fields already read keep their values, the rest keep their
    // defaults, and nothing reaches the caller.
    try
    {
      id = paramParcel.readInt();
      index = paramParcel.readInt();
      String str = paramParcel.readString();
      // A null string from the parcel throws here. Example: if title arrives null, fileName is
      // kept, title and localTitle stay empty, and played and bookmarked stay 0.
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      fileName = str;
      str = paramParcel.readString();
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      title = str;
      str = paramParcel.readString();
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      localTitle = str;
      played = paramParcel.readInt();
      bookmarked = paramParcel.readInt();
    }
    catch (Exception e) {}
  }
  
  public final int getId()
  {
    return id;
  }
  
  public final void setFileName(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    fileName = paramString;
  }
  
  public final void setId(int paramInt)
  {
    id = paramInt;
  }
  
  public final int getIndex()
  {
    return index;
  }
  
  public final void setTitle(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    title = paramString;
  }
  
  public final void setIndex(int paramInt)
  {
    index = paramInt;
  }
  
  public final String getFileName()
  {
    return fileName;
  }
  
  public final void setLocalTitle(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    localTitle = paramString;
  }
  
  public final void setPlayed(int paramInt)
  {
    played = paramInt;
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setBookmarked(int paramInt)
  {
    bookmarked = paramInt;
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
    return 0;
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    // The strings written here are never null under the setters, which matches the non-null checks
    // in the reader.
    paramParcel.writeInt(id);
    paramParcel.writeInt(index);
    paramParcel.writeString(fileName);
    paramParcel.writeString(title);
    paramParcel.writeString(localTitle);
    paramParcel.writeInt(played);
    paramParcel.writeInt(bookmarked);
  }
  
  /**
   * Android finds this creator through the public static CREATOR field. newPresetArray returns an
   * array whose elements are all null.
   */
  public static final class PresetCreator
          implements Parcelable.Creator<RingtoneItem>
  {
    private PresetCreator() {}
    
    public PresetCreator(DefaultConstructorMarker paramMarker)
    {
      this();
    }
    
    public RingtoneItem readPreset(Parcel paramParcel)
    {
      Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
      return new RingtoneItem(paramParcel);
    }
    
    public RingtoneItem[] newPresetArray(int paramInt)
    {
      return new RingtoneItem[paramInt];
    }
    
    @Override
    public RingtoneItem createFromParcel(Parcel paramParcel)
    {
      return readPreset(paramParcel);
    }
    
    @Override
    public RingtoneItem[] newArray(int paramInt)
    {
      return newPresetArray(paramInt);
    }
  }
}
