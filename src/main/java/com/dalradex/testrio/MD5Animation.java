/*
 * Chooses which frame of one animation to show from wall-clock time. Each getCurrentFrame call
 * steps at most one frame and wraps back to frame 0. getNextFrame and getFactor give the following
 * frame and the elapsed fraction of a frame, so callers can blend the two frames.
 */
package com.dalradex.testrio;

import java.util.List;

public class MD5Animation {

        List<MD5Frame> frames;
        String name;
	int currentFrame;
	double nextFrame;
	double frameRate;
	double lastTime;
        double frameTime;
        
	public MD5Animation(String name,int frameRate){
		this.frameRate = frameRate;
                this.name = name;
		//Compute milliseconds per frame
                frameTime = 1000.0 / frameRate;
                currentFrame = 0;
		lastTime = 0;
	}

	public void setFrames(List<MD5Frame> frames) {
		this.frames = frames;
	}
                
        public void reset() {
            nextFrame = System.currentTimeMillis() + frameTime;
            lastTime = System.currentTimeMillis();
            currentFrame = 0;
        }

	public MD5Frame getCurrentFrame() {
            
            if (System.currentTimeMillis() > nextFrame) {
                lastTime = System.currentTimeMillis();
                nextFrame = System.currentTimeMillis() + frameTime;
                currentFrame++;
            }
            
            if (currentFrame > frames.size()-1) {
                reset();
            }

            return frames.get(currentFrame);
	}
        
        public MD5Frame getNextFrame() {
            if (currentFrame >= frames.size()-1) {
                return frames.get(0);
            } else {
                return frames.get(currentFrame + 1);
            }
        }

	public double getFactor() {
            // At 41.67 ms per frame, 20 ms after a step gives 0.48. The value is not clamped, so a
            // long gap between calls gives values above 1.
            return (System.currentTimeMillis() - lastTime) / frameTime;
	}
}
