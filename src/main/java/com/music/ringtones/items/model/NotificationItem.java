package com.music.ringtones.items.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable metadata holder. Strings start empty, and every setter rejects null, so the string
 * getters never return null.
 */
public final class NotificationItem {
  /**
   * id and time start at 0, and their setters accept any value without a range
   * check.
   */
  private int id;
  private long time;
  private String title = "";
  private String body = "";
  private String url = "";
  private String icon = "";
  private String image = "";
  private String comment = "";
  private String cta = "";
  
  public final int getId()
  {
    return id;
  }
  
  public final void setId(int paramInt)
  {
    id = paramInt;
  }
  
  public final void setTime(long paramLong)
  {
    time = paramLong;
  }
  
  public final void setTitle(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    title = paramString;
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setBody(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    body = paramString;
  }
  
  public final String getBody()
  {
    return body;
  }
  
  public final void setUrl(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    url = paramString;
  }
  
  public final String getUrl()
  {
    return url;
  }
  
  public final void setIcon(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    icon = paramString;
  }
  
  public final String getIcon()
  {
    return icon;
  }
  
  public final void setImage(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    image = paramString;
  }
  
  public final String getImage()
  {
    return image;
  }
  
  public final void setCta(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    cta = paramString;
  }
  
  public final long getTime()
  {
    return time;
  }
  
  public final String getCta()
  {
    return cta;
  }
}
