/*
 * Times one test, which points lie inside a sphere, in two ways: on the CPU in a Java loop, and
 * through an OpenCL kernel on the device with the highest FLOPS. main fills one shared float
 * buffer with seeded random coordinates, four floats per point. It writes CPU flags into the host
 * memory of the int result buffer, then sets the kernel arguments, copies the floats to the
 * device, runs the kernel and reads the flags back into that same buffer. The first 1000 flags of
 * each run are printed, along with elapsed milliseconds for each stage.
 */
package app.bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLProgram;

import geom.Vector3f;
import geom.Point32;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Random;

public class OpenClBenchmark2 {
	/**
	 * Sphere center; main reads it back through sample both for the CPU test and for the kernel
	 * arguments.
	 */
	private Point32 center;
	/**
	 * Radius; the CPU loop squares it, while the kernel receives it unsquared.
	 */
	private float radius;
	
	public OpenClBenchmark2(Point32 center, float radius) {
		this.center = center;
		this.radius = radius;
	}
	
	public static void main(String[] args) throws IOException {
		
		// The context is created before the try block so that the finally block can release it
		// whatever happens.
		CLContext context = CLContext.create();

		System.out.println(messages[7] + context);
		OpenClBenchmark2 sample = new OpenClBenchmark2(new Point32(0.0f,0.0f,0.0f),25.0f);
		
		try {

			// select fastest device
			CLDevice device = context.getMaxFlopsDevice();
			
			for (CLDevice iDev:context.getDevices())
				System.out.println(messages[11] + iDev);
			

			System.out.println("");
			System.out.println(messages[0] + device);

			// create command queue on device.
			CLCommandQueue queue = device.createCommandQueue();

			// Each element takes four floats, so the float buffer needs 40,000,000 entries. Both
			// counts are already multiples of 64: 40,000,000 = 64 × 625,000 and 10,000,000 = 64 ×
			// 156,250.
			int elementCount = 10000000;                                  // Length of arrays to process
			int localWorkSize = 64;                                      // Local work size dimensions
			int globalWorkSize_Float = ClContext.roundUp(localWorkSize, elementCount*4);   // rounded up to the nearest multiple of the localWorkSize
			int globalWorkSize_Integer = ClContext.roundUp(localWorkSize, elementCount);   // rounded up to the nearest multiple of the localWorkSize
			
			
		      // load sources & build the program.
		      CLProgram program = context.createProgram(OpenClBenchmark2.class.getResourceAsStream(messages[5])).build();		      

		      // create a floats and ints buffers
		      com.jogamp.opencl.CLBuffer<java.nio.FloatBuffer> clFloatBuffer = context.createFloatBuffer(globalWorkSize_Float, com.jogamp.opencl.CLMemory.Mem.READ_WRITE);
		         
			  // create a int buffer
		      com.jogamp.opencl.CLBuffer<IntBuffer> clIntBuffer = context.createIntBuffer(globalWorkSize_Integer, com.jogamp.opencl.CLMemory.Mem.WRITE_ONLY);
			
		      
		      
		      // fill floats buffer with random values.
		      long time = System.nanoTime();
		      
		      // Relative puts move the buffer position, and fillRandom rewinds it back to 0 before
		      // returning.
		      fillRandom(clFloatBuffer.getBuffer(),12345);
		      long executionTime = System.nanoTime() - time;
		      System.out.println(messages[4] + (executionTime) / 1000000L + messages[8]);
		      
		      CLKernel kernel = program.createCLKernel(messages[10]);
		      
		  	  FloatBuffer buff = clFloatBuffer.getBuffer();
		  	  // This is the host memory of clIntBuffer. The CPU flags written here are later
		  	  // overwritten by the blocking device read.
		  	  IntBuffer resultBuffer = clIntBuffer.getBuffer();
		  	  Point32 center = sample.center;
		  	  float radiusSquared = sample.radius*sample.radius;
		  	  Vector3f v3 = new Vector3f();
		  	  int resultIndex = 0;
		  	  boolean flag;
		  	  time = System.nanoTime();
		  	  // Steps four floats per point and ignores the fourth. For example, (10,10,10) gives
		  	  // 300 ≤ 625 and so flag 1, while (20,20,0) gives 800 and so flag 0.
		  	  for (int t=0;t<buff.capacity();t+=4) {
		  		v3.set(buff.get(t+0), buff.get(t+1), buff.get(t+2));
		  		
		  		v3.sub(center);
		  		
			  	flag = false;
			  	for (int m=0;m<1;m++) {
			  		flag = v3.lengthSquared() <= radiusSquared; //checks if inside sphere (no sqrt)
			  		
			  	}
			  	// An absolute put, so the buffer position stays at 0 and resultIndex alone tracks
			  	// the point count.
			  	resultBuffer.put(resultIndex, (flag ? 1 : 0));
			  	resultIndex++;
		  		
		  		
		  	}
		      
		  	long dt = System.nanoTime() - time;
		  	System.out.println(messages[2]+ (dt) / 1000000L + messages[1]);   		
		      
		      

		      for (int i = 0; i < 1000; i++) {
		    	  System.out.print(resultBuffer.get(i) + " ");
		    	  
		      }

		      System.out.println();
		      
		      time = System.nanoTime();
		      // Argument positions must match the parameter order of the kernel named by
		      // messages[10]. This timing covers only setting the arguments, not any transfer.
		      kernel.putArgs(clFloatBuffer,clIntBuffer)
	                  .putArg(sample.center.x)
	                  .putArg(sample.center.y)
	                  .putArg(sample.center.z)
	                  .putArg(sample.radius)
	                  .putArg(elementCount);

				executionTime = System.nanoTime() - time;

				System.out.println(messages[9] + (executionTime) / 1000000L + messages[1]);

	          long totalTime = System.nanoTime();
		      time = System.nanoTime();
		      // A blocking write, so the measured time is the complete host-to-device copy of the
		      // floats.
		      queue.putWriteBuffer(clFloatBuffer, true);
		      executionTime = System.nanoTime() - time;
		         
		         // sync => we have to wait for the copy to be finished
		         // before we can call the kernel.

		         System.out.println(messages[6]+ (executionTime) / 1000000L + messages[1]);

		      
		      // Runs one work item per point in groups of 64. The blocking read makes totalTime
		      // cover the write, the kernel and the read back into resultBuffer's memory.
		      queue.put1DRangeKernel(kernel, 0, globalWorkSize_Integer, localWorkSize).
		                        putReadBuffer(clIntBuffer, true);
		      
		      
		      executionTime = System.nanoTime() - totalTime;
		      System.out.println(messages[3]+ (executionTime) / 1000000L + messages[1]);
		      
		      // rewind the result buffer before reading it
		      clIntBuffer.getBuffer().rewind();
		      
		      // Printed in the same format as the CPU line, so the two runs can be compared.
		      for (int i = 0; i < 1000; i++) {
		    	  System.out.print(clIntBuffer.getBuffer().get(i) + " ");
		      }
		      
		      System.out.println();
		      
		      
		   } catch (Throwable t) {
		      // Any failure, including an OpenCL error, is only printed; the finally block still
		      // releases the context.
		      System.err.println(t);

		   } finally {

		      context.release();
		   }
	}
		

	/**
	 * Puts 1.0f into every remaining slot up to the limit, then rewinds to position 0.
	 */
	private static void fillWithOnes(FloatBuffer buff,Point32 center) {
		while (true) {
			if (buff.remaining() == 0) break;
			buff.put(1.0f);
		}
		buff.rewind();
		
	}

	/**
	 * The fixed seed makes every run produce identical coordinates, so CPU and device timings
	 * always see the same data.
	 */
	private static void fillRandom(FloatBuffer buff,int seed) {
		
		// use same seed to produce the same stream of random numbers.
		Random rnd = new Random(seed);

		while (true) {
			if (buff.remaining() == 0) break;
			
			// nextFloat lies in [0,1), so coordinates fall in [0,50). With the center at the
			// origin and radius 25, only some points of that cube get flag 1.
			float i = rnd.nextFloat()*50.0f;
			buff.put(i);
			
		}
		buff.rewind();
	}

	
	/**
	 * Holds the twelve messages that main prints, indexed by position; it is built once in the
	 * static block below.
	 */
	private static final java.lang.String[] messages;
	static {
		// decode the string table, which is stored in two parts with different masks
		String[] decoded = new String[12];
		int index = 0;
		
		String data = "";
		int dataLength = "".length();
		char escape = 6;
		int key = -1;
		int mask = 122;
		boolean lastPart = false;

		while (true) {
			key++;
			// key points at the first character of the current chunk, and escape holds its length.
			// Each character is XORed with mask ^ pattern, where pattern cycles through seven
			// values by position.
			final char[] buffer = data.substring(key, key + escape).toCharArray();
			int i = 0;
			do {
				int pattern;
				switch (i % 7) {
				case 0:
					pattern = 38;
					break;
				case 1:
					pattern = 80;
					break;
				case 2:
					pattern = 9;
					break;
				case 3:
					pattern = 17;
					break;
				case 4:
					pattern = 95;
					break;
				case 5:
					pattern = 65;
					break;
				default:
					pattern = 81;
					break;
				}

				buffer[i] = (char) (buffer[i] ^ (mask ^ pattern));
				i++;
			} while (i < buffer.length);

			decoded[index++] = new String(buffer).intern();

			// The character right after a chunk gives the next chunk's length, and key++ at the
			// top of the loop skips over it. More than twelve chunks would overflow decoded.
			if ((key += escape) < dataLength) {
				escape = data.charAt(key);
				continue;
			}
			if (lastPart)
				break;

			// After the first part runs out, decoding restarts on the second part with its own
			// mask and first chunk length; lastPart ends the loop after that part.
			data = "";
			dataLength = "".length();
			escape = 10;
			key = -1;
			mask = 79;
			lastPart = true;
		}
		messages = decoded;
	}

	/**
	 * Returns its argument unchanged.
	 */
	private static Throwable passThrough(Throwable it) {
		return it;
	}
}
