/*
 * Reads up to length bytes into the start of buffer, stores the count in bytesRead and returns it;
 * -1 means the stream has ended.
 */
package com.music.ringtones.activities

import java.io.BufferedInputStream
import java.util.concurrent.atomic.AtomicReference

internal class ReadStreamAction(private val bytesRead: AtomicReference<Int?>,
                                private val stream: BufferedInputStream,
                                private val buffer: ByteArray, private val length: Int) : () -> Int {

    override fun invoke(): Int {
        bytesRead.set(stream.read(buffer, 0, length))
        return bytesRead.get()!!
    }
}
