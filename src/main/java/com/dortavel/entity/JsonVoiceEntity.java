/*
 * Holds one string, VoiceBase, and has no behaviour.
 */
package com.dortavel.entity;

public class JsonVoiceEntity {
	public String VoiceBase;
}
