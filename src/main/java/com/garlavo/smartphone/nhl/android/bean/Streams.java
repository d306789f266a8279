/*
 * Holds ten stream address strings: one radio, one French radio, and pairs for live, continuous,
 * condensed and plain on-demand playback. Besides getters and setters it can null every field at
 * once with reset and make a field-by-field duplicate with copy. A caller can therefore keep a
 * copy and then reset or overwrite the original without affecting that copy.
 */
package com.garlavo.smartphone.nhl.android.bean;

public class Streams
{
	private String radio;
	private String frenchRadio;
	private String live0;
	private String live1;
	private String vodContinuous0;
	private String vodContinuous1;
	private String vodCondensed0;
	private String vodCondensed1;
	private String vod0;
	private String vod1;
	
	public Streams()
	{
	}	
	
	/**
	 * Sets all ten fields to null, the same state a freshly constructed instance has.
	 */
	public void reset()
	{
		radio = null;
		frenchRadio = null;
		live0 = null;
		live1 = null;
		vodContinuous0 = null;
		vodContinuous1 = null;
		vodCondensed0 = null;
		vodCondensed1 = null;
		vod0 = null;
		vod1 = null;
	}
	
	/**
	 * Builds a new instance through the setters with the same ten values; the two objects share
	 * String references, and since strings are immutable, later setter calls or reset on either
	 * one leave the other unchanged.
	 */
	public Streams copy()
	{
		Streams streams = new Streams();
		streams.setRadio(radio);
		streams.setFrenchRadio(frenchRadio);
		streams.setLive0(live0);
		streams.setLive1(live1);
		streams.setVodContinuous0(vodContinuous0);
		streams.setVodContinuous1(vodContinuous1);
		streams.setVodCondensed0(vodCondensed0);
		streams.setVodCondensed1(vodCondensed1);
		streams.setVod0(vod0);
		streams.setVod1(vod1);
		return streams;
	}
	
	/**
	 * @return the radio
	 */
	public String getRadio() {
		return radio;
	}

	/**
	 * @param radio the radio to set
	 */
	public void setRadio(String radio) {
		this.radio = radio;
	}

	/**
	 * @return the frenchRadio
	 */
	public String getFrenchRadio() {
		return frenchRadio;
	}

	/**
	 * @param frenchRadio the frenchRadio to set
	 */
	public void setFrenchRadio(String frenchRadio) {
		this.frenchRadio = frenchRadio;
	}

	public String getLive0()
	{
		return live0;
	}
	
	public void setLive0(String live0)
	{
		this.live0 = live0;
	}
	
	public String getLive1()
	{
		return live1;
	}
	
	public void setLive1(String live1)
	{
		this.live1 = live1;
	}
	
	public String getVodContinuous0()
	{
		return vodContinuous0;
	}
	
	public void setVodContinuous0(String vodContinuous0)
	{
		this.vodContinuous0 = vodContinuous0;
	}
	
	public String getVodContinuous1()
	{
		return vodContinuous1;
	}
	
	public void setVodContinuous1(String vodContinuous1)
	{
		this.vodContinuous1 = vodContinuous1;
	}
	
	public String getVodCondensed0()
	{
		return vodCondensed0;
	}
	
	public void setVodCondensed0(String vodCondensed0)
	{
		this.vodCondensed0 = vodCondensed0;
	}
	
	public String getVodCondensed1()
	{
		return vodCondensed1;
	}
	
	public void setVodCondensed1(String vodCondensed1)
	{
		this.vodCondensed1 = vodCondensed1;
	}
	
	public String getVod0()
	{
		return vod0;
	}
	
	public void setVod0(String vod0)
	{
		this.vod0 = vod0;
	}
	
	public String getVod1()
	{
		return vod1;
	}
	
	public void setVod1(String vod1)
	{
		this.vod1 = vod1;
	}
	
	/**
	 * Lists nine of the ten fields; frenchRadio is not included.
	 */
	public String toString()
	{
		return "radio: " + radio + ", live0: " + live0 + ", live1: " + live1 +
			   ", vodContinuous0: " + vodContinuous0 + ", vodContinuous1: " + vodContinuous1 +
			   ", vodCondensed0: " + vodCondensed0 + ", vodCondensed1: " + vodCondensed1 +
			   ", vod0: " + vod0 + ", vod1: " + vod1;
	}
}
