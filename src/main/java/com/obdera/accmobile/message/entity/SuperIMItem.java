package com.obdera.accmobile.message.entity;

/**
 * An entry of the message list: an IM conversation or a service-number topic.
 */
public interface SuperIMItem {
}
