/*
 * Mutable holder for a notification's id, time and seven string fields. Each string starts empty
 * and its setter throws on null before assigning, so the shown getters never return null.
 */
package com.music.ringtones.items.model;

import kotlin.jvm.internal.Intrinsics;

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
  
  public final void setId(int id)
  {
    this.id = id;
  }
  
  public final void setTime(long time)
  {
    this.time = time;
  }
  
  public final void setTitle(String title)
  {
    // On a null argument the throw comes before assignment, so title keeps its previous value; the
    // other string setters behave the same way.
    Intrinsics.checkParameterIsNotNull(title, "<set-?>");
    this.title = title;
  }
  
  public final String getTitle()
  {
    return title;
  }
  
  public final void setBody(String body)
  {
    Intrinsics.checkParameterIsNotNull(body, "<set-?>");
    this.body = body;
  }
  
  public final String getBody()
  {
    return body;
  }
  
  public final void setUrl(String url)
  {
    Intrinsics.checkParameterIsNotNull(url, "<set-?>");
    this.url = url;
  }
  
  public final String getUrl()
  {
    return url;
  }
  
  public final void setIcon(String icon)
  {
    Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
    this.icon = icon;
  }
  
  public final String getIcon()
  {
    return icon;
  }
  
  public final void setImage(String image)
  {
    Intrinsics.checkParameterIsNotNull(image, "<set-?>");
    this.image = image;
  }
  
  public final String getImage()
  {
    return image;
  }
  
  public final void setCta(String cta)
  {
    Intrinsics.checkParameterIsNotNull(cta, "<set-?>");
    this.cta = cta;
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
