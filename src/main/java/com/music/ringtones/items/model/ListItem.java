package com.music.ringtones.items.model;

import kotlin.jvm.internal.Intrinsics;
import config.AppSettings;
import com.music.ringtones.functions.ads.AdCallback;
import com.music.ringtones.functions.ads.AdSpec;
import com.music.ringtones.functions.ads.AdViewState;

/**
 * Mutable row holder that ties an AdData to related objects and to loading and error flags. Only
 * viewMode has a non-null default.
 */
public final class ListItem {
  private AdData item;
  private AdSpec downloader;
  private AdViewState player;
  private boolean loading;
  private boolean error;
  /**
   * payload and extra are untyped, so callers must cast whatever they stored.
   */
  private Object payload;
  private Object extra;
  /**
   * Defaults to content. setViewMode rejects null, so getViewMode never returns null.
   */
  private AppSettings.AdType viewMode = AppSettings.AdType.content;
  private AdCallback adapter;
  private int page;
  
  public final AppSettings.AdType getViewMode()
  {
    return viewMode;
  }
  
  public final void setPage(int paramInt)
  {
    page = paramInt;
  }
  
  public final void setViewMode(AppSettings.AdType paramAdType)
  {
    Intrinsics.checkParameterIsNotNull(paramAdType, "<set-?>");
    viewMode = paramAdType;
  }
  
  public final void setAdapter(AdCallback paramAdCallback)
  {
    adapter = paramAdCallback;
  }
  
  public final void setPlayer(AdViewState paramViewState)
  {
    player = paramViewState;
  }
  
  public final void setDownloader(AdSpec paramAdSpec)
  {
    downloader = paramAdSpec;
  }
  
  public final void setItem(AdData paramAdData)
  {
    item = paramAdData;
  }
  
  public final void setPayload(Object paramObject)
  {
    payload = paramObject;
  }
  
  public final Object getPayload()
  {
    return payload;
  }
  
  public final void setExtra(Object paramObject)
  {
    extra = paramObject;
  }
  
  public final void setError(boolean paramBoolean)
  {
    error = paramBoolean;
  }
  
  public final AdData getItem()
  {
    return item;
  }
  
  public final AdSpec getDownloader()
  {
    return downloader;
  }
  
  public final boolean isLoading()
  {
    return loading;
  }
  
  public final boolean isError()
  {
    return error;
  }
  
  public final Object getExtra()
  {
    return extra;
  }
  
  public final AdViewState getPlayer()
  {
    return player;
  }
  
  public final AdCallback getAdapter()
  {
    return adapter;
  }
  
  public final void setLoading(boolean paramBoolean)
  {
    loading = paramBoolean;
  }
}
