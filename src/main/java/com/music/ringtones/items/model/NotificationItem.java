package com.music.ringtones.items.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable metadata holder. Strings start empty, and every setter rejects null, so the string
 * getters never return null.
 */
public final class NotificationItem {
  /**
   * trackNumber and durationMs start at 0, and their setters accept any value without a range
   * check.
   */
  private int trackNumber;
  private long durationMs;
  private String title = "";
  private String album = "";
  private String artist = "";
  private String genre = "";
  private String composer = "";
  private String comment = "";
  private String lyrics = "";
  
  public final int getTrackNumber()
  {
    return trackNumber;
  }
  
  public final void setTrackNumber(int paramInt)
  {
    trackNumber = paramInt;
  }
  
  public final void setDurationMs(long paramLong)
  {
    durationMs = paramLong;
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
  
  public final void setAlbum(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    album = paramString;
  }
  
  public final String getAlbum()
  {
    return album;
  }
  
  public final void setArtist(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    artist = paramString;
  }
  
  public final String getArtist()
  {
    return artist;
  }
  
  public final void setGenre(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    genre = paramString;
  }
  
  public final String getGenre()
  {
    return genre;
  }
  
  public final void setComposer(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    composer = paramString;
  }
  
  public final String getComposer()
  {
    return composer;
  }
  
  public final void setLyrics(String paramString)
  {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
    lyrics = paramString;
  }
  
  public final long getDurationMs()
  {
    return durationMs;
  }
  
  public final String getLyrics()
  {
    return lyrics;
  }
}
