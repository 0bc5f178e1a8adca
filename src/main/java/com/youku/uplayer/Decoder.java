/*
 * Decodes H.264 video onto the player's Surface and AAC audio into an AudioTrack through Android
 * MediaCodec, keeping all state in static fields. Video input is fed in pairs: getVideoBuffer
 * dequeues an input slot and hands out its buffer, the caller fills it, then decodeSample queues
 * that same slot, with mVideoBufferIndex carrying the index between the two calls. A DecodeTask
 * thread, started by the first initDecoder, drains video output and asks mediaPlayer.get_sync_info
 * whether each frame is shown. isFlushed parks that thread on mFlushedCondition until
 * getVideoBuffer obtains a fresh slot after an init, flush or release. Audio follows the same
 * get-then-decode pairing through mAudioBufferIndex, on its own thread started by
 * initAudioDecoder.
 */
package com.youku.uplayer;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class Decoder {
    /**
     * Null until the first initDecoder and again after release; later initDecoder calls reset or
     * recreate it in place.
     */
    private static MediaCodec mVideoDecoder;
    private static MediaCodec mAudioDecoder;
    public static final LOG_MODULE TAG = LOG_MODULE.DECODE;
    /**
     * Starts true; initDecoder clears it and stopDecodeTaskThread sets it, which ends the
     * DecodeTask loop and makes getVideoBuffer and decodeSample return early.
     */
    private static volatile boolean isReleased = true;
    private static volatile boolean isAudioReleased = true;
    /**
     * Slot dequeued by getVideoBuffer and queued by decodeSample; a negative value means no slot
     * is held.
     */
    private static int mVideoBufferIndex = -1;
    private static int mAudioBufferIndex = -1;
    private static int mWidth;
    private static int mHeight;
    private static int mSampleRate;
    private static int mChannelCount;
    private static boolean isPaused = false;
    /**
     * Counts the initDecoder calls that reached the end of their try block.
     */
    public static int mDecoderIndex = 0;
    /**
     * A zero timeout makes the audio dequeue calls poll without waiting.
     */
    private static final int TIMEOUT = 0;
    private static final int mDecoderTaskThreadExitTimeOut = 2000;// 2s.
    
    private static final String DECODE_THREAD = "Decode Task";
    private static Thread mDecodeTaskThread;
    /**
     * Fair locks, taken in the order input then output wherever both are held, so init, flush and
     * release cannot interleave with feeding or draining.
     */
    private static final ReentrantLock mInputBufferLock = new ReentrantLock(true);
    private static final ReentrantLock mOutputBufferLock = new ReentrantLock(true);
    private static final Condition mFlushedCondition = mOutputBufferLock.newCondition();
    /**
     * True at start and after each reinit, flush or release; cleared only when getVideoBuffer gets
     * a new input slot.
     */
    private static volatile boolean isFlushed = true;
    /**
     * Set once the codec has produced a buffer or a format change, so flush skips MediaCodec.flush
     * on a codec that has produced nothing yet; release clears it.
     */
    private static boolean canFlushCall = false;
    public static UMediaPlayer mediaPlayer;
    
    private static AudioTrack mAudioTrack;
    
    private static class DecodeTask implements Runnable {

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void run() {
	    	MediaCodec.BufferInfo buffInfo = new MediaCodec.BufferInfo();
	    	// keeps the last render decision while no player is attached
	    	boolean sh = false;
	        while (true) {
	        	try{
					// The lock is taken on each pass and released in finally, even on continue or
					// break, so flush and release can get in between passes.
					mOutputBufferLock.lock();
					if (isReleased) {
						HwLogger.LogI("Decoder DecodeTask run，but has released.");
						break;
					}
		            if (isFlushed) {
		            	try {
		            		SDKLogger.d(TAG, "mOutputBufferLock wait");
							// await gives up the output lock while parked, which lets
							// getVideoBuffer take it and signal; an interrupt just sends the loop
							// round again.
							mFlushedCondition.await();
							SDKLogger.d(TAG, "mOutputBufferLock wait over");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            	continue;
		            }
		            if (isPaused) {
		            	try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            	continue;
		            }
					if (mVideoDecoder == null) {
						SDKLogger.d(TAG, "mVideoDecoder has not inited yet, return");
						break;
					}
		            // Waits up to 10 ms (10 * 1000 µs) for a decoded frame; INFO_TRY_AGAIN_LATER
		            // simply loops.
		            int outputBufIndex = mVideoDecoder.dequeueOutputBuffer(buffInfo, 10 * 1000);
					if(outputBufIndex >= 0){
						canFlushCall = true;
						SDKLogger.d(TAG,"get_sync_info in");
						if (mediaPlayer != null) {
							sh = mediaPlayer.get_sync_info(buffInfo.presentationTimeUs) != 0;
						}
						// Passing true renders the frame to the Surface given to configure; false
						// drops it.
						mVideoDecoder.releaseOutputBuffer(outputBufIndex, sh);
			            // End of stream ends the thread; a later initDecoder that finds the codec
			            // still set does not start a new one.
			            if ((buffInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) ==4) {
			            	SDKLogger.d(TAG,"output EOS");
			                break;
			            }
					}else if(outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED){
						SDKLogger.d(TAG,"video decoder output buffers changed");
					}else if(outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
						MediaFormat outfmt = mVideoDecoder.getOutputFormat();
						canFlushCall = true;
						SDKLogger.d(TAG,"video decoder output format changed: "+ outfmt);
					}else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						
					}else {
						SDKLogger.e(TAG,"video dequeueOutputBuffer returned " +outputBufIndex);
		                // This RuntimeException is not an IllegalStateException, so the catch
		                // below misses it and the thread ends once finally has unlocked.
		                throw new RuntimeException("unexpected result from decoder.dequeueOutputBuffer: " + outputBufIndex);
					}
	        	}catch(IllegalStateException e){
	        		HwLogger.LogI("DecodeTask run get inner exception:"+e.toString());
	        		SDKLogger.d(TAG,"DecodeTask run get inner exception", e);
	        	}finally{
	        		mOutputBufferLock.unlock();
	        	}
	        }
		}
		
		/**
		 * Runs the task on a new thread that is not stored in mDecodeTaskThread, so
		 * stopDecodeTaskThread cannot join it.
		 */
		public void execute() {
			new Thread(this,DECODE_THREAD).start();
        }
    }

    public static void setPauseState(boolean val) {
        isPaused = val;
    }

    /**
     * Must come before initDecoder, which builds the video format from these sizes.
     */
    public static void initWidthAndHeight(int width, int height) {
    	SDKLogger.d(TAG, "initWidthAndHeight:" + width + "  " + height);
        mWidth = width;
        mHeight = height;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int initDecoder(byte[] sps, int sps_len, byte[] pps, int pps_len) {
    	SDKLogger.d(TAG, "initDecoder ----");
        // Each parameter set gets the 4-byte Annex-B start code 00 00 00 01 in front; for sps_len
        // 10 the array is 14 bytes, with sps copied into indexes 4 to 13.
        byte[] sps_byte = new byte[sps_len + 4];
        byte[] pps_byte = new byte[pps_len + 4];
        sps_byte[0] = 0x00;
        sps_byte[1] = 0x00;
        sps_byte[2] = 0x00;
        sps_byte[3] = 0x01;
        pps_byte[0] = 0x00;
        pps_byte[1] = 0x00;
        pps_byte[2] = 0x00;
        pps_byte[3] = 0x01;
        for (int i = 0; i < sps_len; i++) {
            sps_byte[i + 4] = sps[i];
        }
        for (int i = 0; i < pps_len; i++) {
            pps_byte[i + 4] = pps[i];
        }
        // Holding both locks keeps the feeding caller and the output thread off the codec while it
        // is replaced.
        mInputBufferLock.lock();
        mOutputBufferLock.lock();
        try {
        	Surface sur = null;
        	if (mediaPlayer != null) {
        		sur = mediaPlayer.getSurface();
        	}
            // Without a usable Surface nothing is created and -1 is returned; finally still
            // unlocks.
            if(sur == null || !sur.isValid()){
            	SDKLogger.e(TAG,"The surface has been released.");
				HwLogger.LogI("The surface has been released.");
            	return -1;
            }
            final MediaFormat mf = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
            SDKLogger.d(TAG, "sps:" + bytesToHex(sps_byte));
            SDKLogger.d(TAG, "pps:" + bytesToHex(pps_byte));
            // csd-0 and csd-1 are the MediaFormat keys for codec-specific data, here the SPS and
            // PPS.
            mf.setByteBuffer("csd-0", ByteBuffer.wrap(sps_byte));
            mf.setByteBuffer("csd-1", ByteBuffer.wrap(pps_byte));
            String mineType = mf.getString(MediaFormat.KEY_MIME);
            SDKLogger.d(TAG, "createDecoderByType -----------");
            // First init: create, configure and start the codec, then start the single output
            // thread.
            if (mVideoDecoder == null) {
            	try {
					mVideoDecoder = MediaCodec.createDecoderByType(mineType);
					isReleased = false;
				} catch (IOException e) {
					SDKLogger.d(TAG, Log.getStackTraceString(e));
				}
				try {
					mVideoDecoder.configure(mf, sur, null, 0);
					mVideoDecoder.start();
				} catch (RuntimeException e) {
					if (mVideoDecoder != null) {
						mVideoDecoder.release();
					}
					mVideoDecoder = null;
					throw e;
				}
				SDKLogger.d(TAG, "mVideoDecoder.start()");
	        	mDecodeTaskThread = new Thread(new DecodeTask(),DECODE_THREAD);
				mDecodeTaskThread.start();
			} else {
			    isReleased = false;
				try {
				    mVideoDecoder.stop();
				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mVideoDecoder.reset();
                    } else {
                        mVideoDecoder.release();
                        mVideoDecoder = MediaCodec.createDecoderByType(mineType);
                    }
				} catch (Exception e) {
                    try {
                        mVideoDecoder.release();
                        mVideoDecoder = MediaCodec.createDecoderByType(mineType);
                    } catch (IOException e1) {
                        SDKLogger.d(TAG, Log.getStackTraceString(e1));
                    }
                }
				mVideoDecoder.configure(mf, sur, null, 0);
				// Parks the output thread until getVideoBuffer gets the first slot from the
				// reconfigured codec.
				isFlushed = true;
				SDKLogger.d(TAG, "mVideoDecoder restart()");
				mVideoDecoder.start();
			}
			mDecoderIndex++;
        } catch (Exception e) {
        	String str = e.toString();
        	if(str != null && str.contains("CodecException")){
        		//通知initDecoder错误
        		mediaPlayer.postMessage(100,4001,0,null);
        	}
        	SDKLogger.e(TAG,"initDecoder error! Exception:" + str);
			HwLogger.LogI("initDecoder error! Exception:" + str);
            return -1;
        } finally {
        	mOutputBufferLock.unlock();
        	mInputBufferLock.unlock();
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static ByteBuffer getVideoBuffer() {
    	// Loops until it gets a slot, the codec is released or missing, or no slot came while
    	// paused; each pass frees the input lock in finally so init, flush or release can run
    	// between attempts.
    	while(true){
	    	try {
	    		mInputBufferLock.lock();
				if(isReleased){
					SDKLogger.d(TAG,"mVideoDecoder released before dequeueInputBuffer, return");
					return null;
				}
				if(mVideoDecoder == null){
					SDKLogger.d(TAG,"mVideoDecoder has not inited yet, return");
					return null;
				}
				// Waits up to 50 ms for a free input slot.
				mVideoBufferIndex = mVideoDecoder.dequeueInputBuffer(50000);
				if(mVideoBufferIndex >= 0){
					// The first slot after a flush or init wakes the output thread; the output
					// lock is taken while the input lock is held, the same order used elsewhere.
					if(isFlushed){
						mOutputBufferLock.lock();
						mFlushedCondition.signalAll();
						SDKLogger.d(TAG,"notify mOutputBufferLock");
						isFlushed = false;
						mOutputBufferLock.unlock();
					}
					ByteBuffer inputBuffer;
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		                inputBuffer = mVideoDecoder.getInputBuffer(mVideoBufferIndex);
		            } else {
		                ByteBuffer[] inputBuffers = mVideoDecoder.getInputBuffers();
		                inputBuffer = inputBuffers[mVideoBufferIndex];
		                // Before API 21 the array buffer keeps its old position and limit, so it
		                // is cleared here.
		                inputBuffer.clear();
		            }
		            //returned buffer is guaranteed to have position set to zero and limit set to capacity
		            return inputBuffer;
				}else if (isPaused) {
					return null;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				SDKLogger.d(TAG,"getVideoBuffer get inner error");
				HwLogger.LogI("getVideoBuffer get inner error");
			}finally{
				mInputBufferLock.unlock();
			}
    	}
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void decodeSample(int size, long pts) {
    	mInputBufferLock.lock();
    	try {
	        // Returns while flushed, since the slot index may predate the flush, and for an empty
	        // sample.
	        if (isReleased || size == 0||isFlushed) {
	        	return;
	        }
			if(mVideoDecoder == null){
				SDKLogger.d(TAG,"mVideoDecoder has not inited yet, return");
				return;
			}
			if(mVideoBufferIndex >= 0){
				ByteBuffer dstBuf;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					dstBuf = mVideoDecoder.getInputBuffer(mVideoBufferIndex);
				} else {
					ByteBuffer[] inputBuffers = mVideoDecoder.getInputBuffers();
					dstBuf = inputBuffers[mVideoBufferIndex];
				}
	            // An oversized sample still gives its slot back to the codec as a zero-length
	            // input; with capacity 65536 and size 70000 nothing is queued from the data.
	            if (size <= dstBuf.capacity()) {
	                dstBuf.limit(size);
	                mVideoDecoder.queueInputBuffer(mVideoBufferIndex, 0, size, pts, 0);
	            } else {
	                mVideoDecoder.queueInputBuffer(mVideoBufferIndex, 0, 0, pts, 0);
	            }
			}else{
				SDKLogger.d(TAG,"decodeSample = "+mVideoBufferIndex+"  < 0");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			SDKLogger.d(TAG,"decodeSample inner error");
			HwLogger.LogI("decodeSample inner error");
		}finally{
			mInputBufferLock.unlock();
		}
    }

    /**
     * Writes each byte as two lowercase hex digits and a space, so {0x00, 0x01} gives "00 01 ".
     */
    public static String bytesToHex(byte[] content) {
        StringBuilder sb = new StringBuilder();
        for (byte b : content) {
            sb.append(String.format("%02x ", b));
        }
        return sb.toString();
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void initAudioDecoder(byte[] csd, int length) {
    	// The first length bytes of csd become csd-0; mSampleRate and mChannelCount must already
    	// be set by initSampleRateAndChannel.
    	final byte[] config = new byte[length];
        for(int i=0;i<length;i++){
        	config[i] = csd[i];
        }
        SDKLogger.d(TAG, "config:" + bytesToHex(config));
        // The caller waits on this latch until the codec and AudioTrack are set up or creation
        // fails, since countDown sits in finally.
        final CountDownLatch started = new CountDownLatch(1);
        new Thread(new Runnable() {

            @TargetApi(17)
            public void run() {
            	SDKLogger.d(TAG,"initAudioDecoder");
				final MediaFormat mf = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,mSampleRate, mChannelCount);
				try {
	        		mAudioDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
	        		mf.setByteBuffer("csd-0",ByteBuffer.wrap(config));
					SDKLogger.d(TAG,"audio format:"+mf);
	        		mAudioDecoder.configure(mf, null, null, 0);
					mAudioDecoder.start();
					int channelOut = AudioFormat.CHANNEL_OUT_STEREO;
					// A channel count of 1 picks mono; any other count plays as stereo.
					if(mChannelCount == 1){
						channelOut = AudioFormat.CHANNEL_OUT_MONO;
					}
		        	int minBufferSize = AudioTrack.getMinBufferSize(mSampleRate,
		                	channelOut, AudioFormat.ENCODING_PCM_16BIT);
		        	mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate,
		        			channelOut, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		        	mAudioTrack.play();
					// isAudioReleased is kept apart from the video flag, and stopDecodeTaskThread
					// setting it ends this loop.
					isAudioReleased = false;
	        	} catch (IOException e) {
					e.printStackTrace();
					// On an IOException the thread ends before the loop, and isAudioReleased stays
					// true, so decodeAudio(int) does nothing.
					return;
				} finally {
					started.countDown();
				}
	            try {
	                final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	                ByteBuffer[] outputBuffers = mAudioDecoder.getOutputBuffers();
	                // With a zero timeout the loop polls continuously until stopDecodeTaskThread
	                // sets isAudioReleased or end of stream arrives.
	                while (!isAudioReleased) {
						int BuffIndex = mAudioDecoder.dequeueOutputBuffer(info, TIMEOUT);
						if (BuffIndex >= 0) {
							ByteBuffer buffer = outputBuffers[BuffIndex];
			            	SDKLogger.d(TAG,"audio decoder given buffer "+ BuffIndex + " (size=" + info.size + ")");
							final byte[] chunk = new byte[info.size];
							buffer.get(chunk); // Read the buffer all at once
							buffer.clear(); // ** MUST DO!!! OTHERWISE THE NEXT TIME YOU GET THIS SAME BUFFER BAD
							                 // THINGS WILL HAPPEN
							if (chunk.length > 0) {
								// write blocks in stream mode until the PCM fits in the track
								// buffer, which paces this loop.
								mAudioTrack.write(chunk, 0, chunk.length); // AudioTrack write data
							}
							mAudioDecoder.releaseOutputBuffer(BuffIndex, false);
				            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) !=0) {
				            	SDKLogger.d(TAG,"saw output EOS.");
				                break;
				            }
						} else if (BuffIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							// Indexes refer to the new array after this event, so the cached array
							// is replaced.
							outputBuffers = mAudioDecoder.getOutputBuffers();
							SDKLogger.d(TAG,"audio output buffers have changed.");
						} else if (BuffIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							MediaFormat oformat = mAudioDecoder.getOutputFormat();
							SDKLogger.d(TAG,"audio output format has changed to " + oformat);
						} else if (BuffIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
							SDKLogger.d(TAG,"audio dequeueOutputBuffer returned " + BuffIndex);
							throw new RuntimeException("unexpected result from decoder.dequeueOutputBuffer: "+BuffIndex);
						} else { // BuffIndex==MediaCodec.INFO_TRY_AGAIN_LATER
							SDKLogger.d(TAG,"no output from audio decoder available");
						}
	                }
	            } catch (Exception e) {
	            	SDKLogger.e(TAG,"initAudioDecoder error!",e);
	            } finally {
	                // Codec and track are released however the loop ends.
	                mAudioDecoder.release();
	                mAudioTrack.release();
	            }
            }
        }).start();
        try {
            started.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void decodeAudio(byte[] buf, int size) {
    	SDKLogger.d(TAG,"decodeAudio:"+bytesToHex(buf));
        final int TIMEOUT_US = 0;
        int buffindex = mAudioDecoder.dequeueInputBuffer(TIMEOUT_US);
        if (buffindex >= 0) {
            final ByteBuffer buffer = mAudioDecoder.getInputBuffers()[buffindex];
            buffer.clear();
            buffer.put(buf, 0, size);
            mAudioDecoder.queueInputBuffer(buffindex, 0, size, 0, 0);
        	SDKLogger.d(TAG,"submitted frame  to audio dec, size="+size);
        }else{
        	SDKLogger.d(TAG,"audio input buffer not available");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static ByteBuffer getAudioBuffer() {
    	SDKLogger.d(TAG,"getAudioBuffer");
    	// Spins with a zero timeout until a slot is free, with no release check, then keeps its
    	// index for decodeAudio(int).
    	while(true){
			mAudioBufferIndex = mAudioDecoder.dequeueInputBuffer(TIMEOUT);
			SDKLogger.d(TAG,"getAudioBuffer:"+mAudioBufferIndex);
			if (mAudioBufferIndex >= 0) {
	            final ByteBuffer buffer = mAudioDecoder.getInputBuffers()[mAudioBufferIndex];
	            SDKLogger.d(TAG,"getAudioBuffer buffer");
	            buffer.clear();
	            SDKLogger.d(TAG,"getAudioBuffer return");
	            return buffer;
			}
    	}
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void decodeAudio(int size) {
        // Queues the slot taken by getAudioBuffer, using the bytes the caller wrote from position
        // 0.
        if (!isAudioReleased) {
        	if(mAudioBufferIndex >= 0){
	            final ByteBuffer buffer = mAudioDecoder.getInputBuffers()[mAudioBufferIndex];
	            buffer.limit(size);
	            mAudioDecoder.queueInputBuffer(mAudioBufferIndex, 0, size, 0, 0);
	        	SDKLogger.d(TAG,"submitted  to audio dec, size="+size);
        	}else{
        		SDKLogger.d(TAG,"decodeAudioSample = "+mAudioBufferIndex+"  < 0");
        	}
        }
    }
    
    /**
     * Only sets the flags and waits up to 2000 ms for the video thread; the codec itself is freed
     * by release.
     */
    public static void stopDecodeTaskThread(){
    	isReleased = true;
    	isAudioReleased = true;
    	SDKLogger.e(TAG, "wait for decoder task thread to exit...");
    	if( mDecodeTaskThread != null ){
			try {
				mDecodeTaskThread.join(mDecoderTaskThreadExitTimeOut);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    	SDKLogger.d("decoder task thread exited");
    }
    

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void release() {
    	mInputBufferLock.lock();
        mOutputBufferLock.lock();
        try {
			SDKLogger.d(TAG,"release");
            // Clearing the player makes later initDecoder calls fail for lack of a Surface until a
            // new player is set.
            mediaPlayer = null;
            isFlushed = true;
            canFlushCall = false;
    		if(mVideoDecoder != null){
    			mVideoDecoder.release();
    		}
    		mVideoDecoder = null;
    		// Wakes an output thread parked on the condition so it re-checks the flags.
    		mFlushedCondition.signalAll();
        } catch (Exception e) {
        	SDKLogger.e(TAG,"release error!",e);
        } finally {
        	mOutputBufferLock.unlock();
        	mInputBufferLock.unlock();
        }
    }


    /**
     * Must run before initAudioDecoder, which reads both values when it builds the audio format
     * and AudioTrack.
     */
    public static void initSampleRateAndChannel(int sampleRate, int channelCount) {
        mSampleRate = sampleRate;
        mChannelCount = channelCount;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void flush() {
    	mInputBufferLock.lock();
        mOutputBufferLock.lock();
    	try {
    		if(mVideoDecoder != null){
    			// Setting isFlushed makes decodeSample ignore the held slot and parks the output
    			// thread until getVideoBuffer gets a new slot.
    			isFlushed = true;
	            if (canFlushCall) {
	            	mVideoDecoder.flush();
	            }
	            SDKLogger.d(TAG,"flush over");
    		}
	    } catch (Exception e) {
        	SDKLogger.e(TAG,"flush error!",e);
	    } finally {
        	mOutputBufferLock.unlock();
	    	mInputBufferLock.unlock();
	    }
    }

}
