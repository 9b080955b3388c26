package jp.symetix.streaming.device.restriction

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger named after T.
 */
internal inline fun <reified T> logger(): Logger = LoggerFactory.getLogger(T::class.java)
