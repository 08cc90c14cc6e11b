package org.elteren.service.entity.mq;

/**
 * The Enum EventType is used for recording what kind of message has been sent.
 * 
 */
public enum EventType {

	/** The Message is kind of ConvertQueue message. */
	CONVERT,

	/** The Message is kind of CaptureQueue message. */
	CAPTURE,

	/** The Message is kind of CrawlerQueue message. */
	CRAWLER,

	/** The Message is kind of CityDataQueue message. */
	CITYDATA,

	/** The Message is kind of StatisticQueue message. */
	STATISTIC
}
