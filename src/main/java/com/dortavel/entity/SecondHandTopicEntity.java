/*
 * Represents a topic with an id, a name and two pinyin keys. Topics sort case-insensitively by the
 * short key, then by the full one. equals and hashCode compare all four fields exactly.
 */
package com.dortavel.entity;

public class SecondHandTopicEntity implements Comparable{
  public int TopicId;
  public String TopicName;
  public String SPY; //前2个字首字母简拼
  public String QPY; //完整的拼音
  

public int compareTo(Object o) {
	// Only another SecondHandTopicEntity can be compared. A null SPY on either object, or a null
	// QPY when the SPYs tie, throws NullPointerException. Example: SPY "zh" and "ZH" tie, so QPY
	// "zhangsan" against "zhaosi" decides; 'n' is below 'o', so the result is negative and the
	// first topic comes earlier.
	SecondHandTopicEntity topic = (SecondHandTopicEntity)o;
	int result = this.SPY.compareToIgnoreCase(topic.SPY); //根据前2个字首字母简拼 升序排列  忽略相同字母大小写
	if(result == 0){
		result = this.QPY.compareToIgnoreCase(topic.QPY);  //根据完整的拼音 升序排列 忽略相同字母大小写
	}
	return result;
}

private String getQPY() {
	String jppy = "".substring(QPY.indexOf(TopicName));
	return jppy;
}
@Override
public int hashCode() {
	// Mixes QPY, SPY, TopicId and TopicName with multiplier 31, counting a null string as 0.
	// equals checks the same four fields, so equal objects hash alike. compareTo ignores case and
	// TopicId, so a zero comparison does not imply equals.
	final int prime = 31;
	int result = 1;
	result = prime * result + ((QPY == null) ? 0 : QPY.hashCode());
	result = prime * result + ((SPY == null) ? 0 : SPY.hashCode());
	result = prime * result + TopicId;
	result = prime * result
			+ ((TopicName == null) ? 0 : TopicName.hashCode());
	return result;
}
@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	if (getClass() != obj.getClass())
		return false;
	SecondHandTopicEntity other = (SecondHandTopicEntity) obj;
	if (QPY == null) {
		if (other.QPY != null)
			return false;
	} else if (!QPY.equals(other.QPY))
		return false;
	if (SPY == null) {
		if (other.SPY != null)
			return false;
	} else if (!SPY.equals(other.SPY))
		return false;
	if (TopicId != other.TopicId)
		return false;
	if (TopicName == null) {
		if (other.TopicName != null)
			return false;
	} else if (!TopicName.equals(other.TopicName))
		return false;
	return true;
}

@Override
public String toString() {
	return "SecondHandTopicEntity [TopicId=" + TopicId + ", TopicName="
			+ TopicName + ", SPY=" + SPY + ", QPY=" + QPY + "]";
}
  

  
}
