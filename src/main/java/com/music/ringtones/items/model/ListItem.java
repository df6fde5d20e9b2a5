package com.music.ringtones.items.model;

import kotlin.jvm.internal.Intrinsics;
import settings.AppSettings;
import com.music.ringtones.functions.ads.AdCallback;
import com.music.ringtones.functions.ads.AdSpec;
import com.music.ringtones.functions.ads.AdViewState;

/**
 * Mutable row holder that ties an AdData to related objects and to requested and loaded flags. Only
 * type has a non-null default.
 */
public final class ListItem {
  private AdData adData;
  private AdSpec adSpec;
  private AdViewState adViewState;
  private boolean requested;
  private boolean loaded;
  /**
   * content and adView are untyped, so callers must cast whatever they stored.
   */
  private Object content;
  private Object adView;
  /**
   * Defaults to content. setType rejects null, so getType never returns null.
   */
  private AppSettings.AdType type = AppSettings.AdType.content;
  private AdCallback adapter;
  private int count;
  
  public final AppSettings.AdType getType()
  {
    return type;
  }
  
  public final void setCount(int count)
  {
    this.count = count;
  }
  
  public final void setType(AppSettings.AdType type)
  {
    Intrinsics.checkParameterIsNotNull(type, "<set-?>");
    this.type = type;
  }
  
  public final void setAdapter(AdCallback adapter)
  {
    this.adapter = adapter;
  }
  
  public final void setAdViewState(AdViewState adViewState)
  {
    this.adViewState = adViewState;
  }
  
  public final void setAdSpec(AdSpec adSpec)
  {
    this.adSpec = adSpec;
  }
  
  public final void setAdData(AdData adData)
  {
    this.adData = adData;
  }
  
  public final void setContent(Object content)
  {
    this.content = content;
  }
  
  public final Object getContent()
  {
    return content;
  }
  
  public final void setAdView(Object adView)
  {
    this.adView = adView;
  }
  
  public final void setLoaded(boolean loaded)
  {
    this.loaded = loaded;
  }
  
  public final AdData getAdData()
  {
    return adData;
  }
  
  public final AdSpec getAdSpec()
  {
    return adSpec;
  }
  
  public final boolean isRequested()
  {
    return requested;
  }
  
  public final boolean isLoaded()
  {
    return loaded;
  }
  
  public final Object getAdView()
  {
    return adView;
  }
  
  public final AdViewState getAdViewState()
  {
    return adViewState;
  }
  
  public final AdCallback getAdapter()
  {
    return adapter;
  }
  
  public final void setRequested(boolean requested)
  {
    this.requested = requested;
  }
}
