package com.music.ringtones.items.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable record. The order start, end, label, summary, source, priority, weight must be the
 * same in writeToParcel and the Parcel constructor.
 */
public final class RingtoneItem
        implements Parcelable
{
  public static final PresetCreator CREATOR = new PresetCreator(null);
  private int startPosition;
  private int endPosition;
  private int priority;
  private int weight;
  /**
   * Strings start empty, and their setters reject null.
   */
  private String label = "";
  private String summary = "";
  private String source = "";
  
  public RingtoneItem() {}
  
  public RingtoneItem(Parcel paramParcel)
  {
    Intrinsics.checkParameterIsNotNull(paramParcel, "parcel");
    // Any exception stops the reads. Fields already read keep their values, the rest keep their
    // defaults, and nothing reaches the caller.
    try
    {
      startPosition = paramParcel.readInt();
      endPosition = paramParcel.readInt();
      String str = paramParcel.readString();
      // A null string from the parcel throws here. Example: if summary arrives null, label is
      // kept, summary and source stay empty, and priority and weight stay 0.
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      label = str;
      str = paramParcel.readString();
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      summary = str;
      str = paramParcel.readString();
      Intrinsics.checkExpressionValueIsNotNull(str, "parcel.readString()");
      source = str;
      priority = paramParcel.readInt();
      weight = paramParcel.readInt();
    }
    catch (Exception e) {}
  }
  
  public final int getStartPosition()
  {
    return startPosition;
  }
  
  public final void setLabel(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    label = paramString;
  }
  
  public final void setStartPosition(int paramInt)
  {
    startPosition = paramInt;
  }
  
  public final int getEndPosition()
  {
    return endPosition;
  }
  
  public final void setSummary(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    summary = paramString;
  }
  
  public final void setEndPosition(int paramInt)
  {
    endPosition = paramInt;
  }
  
  public final String getLabel()
  {
    return label;
  }
  
  public final void setSource(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    source = paramString;
  }
  
  public final void setPriority(int paramInt)
  {
    priority = paramInt;
  }
  
  public final String getSummary()
  {
    return summary;
  }
  
  public final void setWeight(int paramInt)
  {
    weight = paramInt;
  }
  
  public final String getSource()
  {
    return source;
  }
  
  public final int getPriority()
  {
    return priority;
  }
  
  public final int getWeight()
  {
    return weight;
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
    paramParcel.writeInt(startPosition);
    paramParcel.writeInt(endPosition);
    paramParcel.writeString(label);
    paramParcel.writeString(summary);
    paramParcel.writeString(source);
    paramParcel.writeInt(priority);
    paramParcel.writeInt(weight);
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
