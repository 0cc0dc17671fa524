/*
 * Parses a text skeletal-mesh file and a set of named animation files into an MD5Model, using
 * Scanner searches that jump ahead to keywords or regex-matched lines. loadModel fixes the order:
 * header counts, then joints into the bind frame, then each mesh's vertices, triangles and
 * weights, then every animation, and last the bind posing and normals. The fields model, bindpos
 * and currentMesh carry state between these steps, so the helpers only work in that sequence.
 * buildSkeletonFrame turns each animation frame's packed numbers into joints composed with their
 * parents' transforms.
 */
package com.dalradex.testrio;

import com.dalradex.glfoo.math.Quaternion;
import com.dalradex.glfoo.math.Vector3;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

public class MD5Loader {

	private MD5Model model;
	private MD5Mesh currentMesh;
	private MD5Frame bindpos;
	/**
	 * Matches one joint line: a quoted name, a parent index, a ( x y z ) position and a ( qx qy qz
	 * ) orientation. Each number is an optional minus, digits and an optional fraction, so forms
	 * like .5 or 1e-3 do not match.
	 */
	private static final String MESH_JOINT_REGEX = "\\s\"(.+)\"\\s(-??\\d+)\\s\\(\\s(-??\\d+(?:\\.\\d+)??)\\s(-??\\d+(?:\\.\\d+)??)\\s(-??\\d+(?:\\.\\d+)??)\\s\\)\\s\\(\\s(-??\\d+(?:\\.\\d+)??)\\s(-??\\d+(?:\\.\\d+)??)\\s(-??\\d+(?:\\.\\d+)??)\\s\\).*";
	/**
	 * Matches one vertex line: vert, an index, ( u v ) texture coordinates, the first weight index
	 * and a weight count.
	 */
	private static final String MESH_VERT_REGEX = "\\svert\\s(\\d+)\\s\\(\\s(-??\\d+(?:\\.\\d+)??)\\s(-??\\d+(?:\\.\\d+)??)\\s\\)\\s(\\d+)\\s(\\d+).*";
	private static final Pattern MESH_JOINT_PATTERN = Pattern.compile(MESH_JOINT_REGEX);
	private static final Pattern MESH_VERT_PATTERN = Pattern.compile(MESH_VERT_REGEX);

	public void loadModel(InputStream meshStream, Map<String, InputStream> animStreams) {

		Scanner loadMds = new Scanner(meshStream);

		// Parse header info
		loadMds.findWithinHorizon("MD5Version", 0);
		int version = loadMds.nextInt();
		loadMds.findWithinHorizon("numJoints", 0);
		int numjoints = loadMds.nextInt();
		loadMds.findWithinHorizon("numMeshes", 0);
		int numMeshes = loadMds.nextInt();

		model = new MD5Model(numjoints, numMeshes);

		System.out.println("Loading a version " + version + " model");

		System.out.println("Loading joints..");
		loadJoints(loadMds, numjoints);

		System.out.println("Loading meshes..");
		loadMeshes(loadMds, numMeshes);

		loadAnimations(animStreams);

		// Both steps need every mesh and the bind frame in place, so they run last; normals are
		// computed after the meshes have been updated with the bind frame.
		model.computeBindPosition();
		model.computeNormals();
	}

	private MD5Joint loadJoint(Scanner loadMds) {
		// If the search fails, the message is printed and then match() throws
		// IllegalStateException, because the last match did not succeed.
		if (loadMds.findWithinHorizon(MESH_JOINT_PATTERN, 0) == null) {
			System.err.println("Expected another joint.");
		}
		MatchResult jointInfo = loadMds.match();
		String name = jointInfo.group(1);
		// A value of -1 marks a root joint. Any other value indexes a joint already added to
		// bindpos, so a parent must come before its children.
		int parent = Integer.parseInt(jointInfo.group(2));
		double x = Double.parseDouble(jointInfo.group(3));
		double y = Double.parseDouble(jointInfo.group(4));
		double z = Double.parseDouble(jointInfo.group(5));
		double qx = Double.parseDouble(jointInfo.group(6));
		double qy = Double.parseDouble(jointInfo.group(7));
		double qz = Double.parseDouble(jointInfo.group(8));

		MD5Joint parentJoint = null;
		if (parent != -1) {
			parentJoint = bindpos.getJoint(parent);
		}
		Vector3 pos = new Vector3(x, y, z);
		Quaternion orientation = new Quaternion(qx, qy, qz);
		// The file stores only x, y and z; w is derived so the quaternion has unit length.
		computeW(orientation);

		return new MD5Joint(name, parentJoint, pos, orientation);
	}

	private void loadJoints(Scanner loadMds, int numjoints) {
		// Skips past the next occurrence of the word joint, the start of the joint list.
		loadMds.findWithinHorizon("joint", 0);
		//One base frame for the model
		bindpos = new MD5Frame(numjoints);
		for (int i = 0; i < numjoints; i++) {
			MD5Joint joint = loadJoint(loadMds);
			//Add to bind positions
			bindpos.addJoint(i, joint);
		}
		//Set the model's base frame
		model.setBaseFrame(bindpos);
	}

	private void loadMD5Verts(Scanner loadMds) {
		loadMds.findWithinHorizon("numverts", 0);
		int numverts = loadMds.nextInt();
		currentMesh.setNumVertices(numverts);
		for (int i = 0; i < numverts; i++) {
			if (loadMds.findWithinHorizon(MESH_VERT_PATTERN, 0) == null) {
				System.err.println("Expected more verts");
			}
			MatchResult vertInfo = loadMds.match();
			int index = Integer.parseInt(vertInfo.group(1));
			double u = Double.parseDouble(vertInfo.group(2));
			double v = Double.parseDouble(vertInfo.group(3));
			int weight = Integer.parseInt(vertInfo.group(4));
			int count = Integer.parseInt(vertInfo.group(5));
			// Each vertex index must equal the number of vertices already added, because
			// MD5Mesh.addVertex inserts into its list at that position.
			currentMesh.addVertex(index, u, v, weight, count);
		}
	}

	private void loadTris(Scanner loadMds) {
		int index = 0;
		loadMds.findWithinHorizon("numtris", 0);
		int numtris = loadMds.nextInt();
		currentMesh.setNumTriangles(numtris);
		// Reads triangles until the one with index numtris - 1 has been read, so the file must
		// list triangles in order, ending with the last index.
		while (index < numtris - 1) {
			loadMds.findWithinHorizon("tri", 0);
			index = loadMds.nextInt();
			int v1 = loadMds.nextInt();
			int v2 = loadMds.nextInt();
			int v3 = loadMds.nextInt();
                        currentMesh.addTriangle(index, v1, v2, v3);
		}
	}

	private void loadWeights(Scanner loadMds) {
		int index = 0;
		loadMds.findWithinHorizon("numweights", 0);
		int numweights = loadMds.nextInt();
		currentMesh.setNumWeights(numweights);
		// Follows the same loop rule as loadTris: it ends once the weight with index numweights -
		// 1 has been read.
		while (index < numweights - 1) {
			loadMds.findWithinHorizon("weight", 0);
			index = loadMds.nextInt();
			int joint = loadMds.nextInt();
			double bias = loadMds.nextDouble();
			// Skips to the opening parenthesis, so the next three numbers are the weight's
			// position.
			loadMds.findWithinHorizon(" \\( ", 0);
			double x = loadMds.nextDouble();
			double y = loadMds.nextDouble();
			double z = loadMds.nextDouble();
			currentMesh.addWeight(index, x, y, z, bias, joint);
		}
	}

	private void loadMeshes(Scanner loadMds, int numMeshes) {
		for (int i = 0; i < numMeshes; i++) {
			currentMesh = new MD5Mesh();
			System.out.println("Loading mesh");
			// Mesh names come from a comment line. For example, "// meshes: body, head" gives the
			// names body and head, and the mesh is registered under every name.
			loadMds.findWithinHorizon("// meshes: ", 0);
			String line = loadMds.nextLine().trim();
                        String meshNameArray[] = line.split(",\\s");
                        currentMesh.setNames(meshNameArray);
			System.out.println("Loading verts..");
			loadMD5Verts(loadMds);
			System.out.println("Loading tris..");
			loadTris(loadMds);
			System.out.println("Loading weights...");
			loadWeights(loadMds);
			System.out.println("Done with mesh.");
			model.addMesh(currentMesh);
		}
	}

	public MD5Model getModel() {
		return model;
	}

	private void loadAnimations(Map<String, InputStream> animStreams) {
            System.out.println("Loading an animation...");
            // Animations are added in the map's iteration order, which sets the order that
            // MD5Model.nextAnim cycles through.
            for (String name : animStreams.keySet()) {
                MD5Animation anim = loadAnimation(name, animStreams.get(name));
                model.addAnimation(anim);
            }
	}

	private MD5Animation loadAnimation(String name, InputStream animMds) {

                Scanner loadAnim = new Scanner(animMds);
                int numFrames, numJoints, frameRate, numAnimatedComponents;


                System.out.println("File: " + name);
                System.out.println("Read header info..");
                //Read header info
                loadAnim.findWithinHorizon("numFrames", 0);
                numFrames = loadAnim.nextInt();
                loadAnim.findWithinHorizon("numJoints", 0);
                numJoints = loadAnim.nextInt();
                loadAnim.findWithinHorizon("frameRate", 0);
                frameRate = loadAnim.nextInt();
                loadAnim.findWithinHorizon("numAnimatedComponents", 0);
                numAnimatedComponents = loadAnim.nextInt();

                System.out.println("Setup..");
                //Setup
                MD5Animation anim = new MD5Animation(name, frameRate);
                List<Quaternion> bindOrientations = new ArrayList<Quaternion>(numJoints);
                List<MD5Frame> frames = new ArrayList<MD5Frame>(numFrames);
                List<Vector3> bindPositions = new ArrayList<Vector3>(numJoints);
                List<String> jointNames = new ArrayList<String>(numJoints);
                // For each joint: [0] is the parent index, [1] holds bit flags for which
                // components each frame overrides, and [2] is the position of the first of those
                // components in the frame's number list.
                int[][] flags= new int[numJoints][];

                System.out.println("Read joint flags...");
                for (int i = 0; i < numJoints; i++) {
                    flags[i] = new int[3];
                    loadAnim.findWithinHorizon("\"(.+)\"", 0);
                    jointNames.add(loadAnim.match().group(1));
                    flags[i][0] = loadAnim.nextInt();
                    flags[i][1] = loadAnim.nextInt();
                    flags[i][2] = loadAnim.nextInt();

                }

                System.out.println("Load bounding box..");
                System.out.println("Load base frame info");
                // Searches straight for the baseframe block, so the bounds section is skipped
                // entirely.
                loadAnim.findWithinHorizon("baseframe \\{", 0);
                for (int i = 0; i < numJoints; i++) {

                    loadAnim.findWithinHorizon("\\(", 0);
                    double bx = loadAnim.nextDouble();
                    double by = loadAnim.nextDouble();
                    double bz = loadAnim.nextDouble();
                    // Base-frame values are the defaults that each frame starts from before its
                    // flagged components are applied.
                    bindPositions.add(new Vector3(bx, by, bz));
                    loadAnim.findWithinHorizon("\\(", 0);
                    double bqx = loadAnim.nextDouble();
                    double bqy = loadAnim.nextDouble();
                    double bqz = loadAnim.nextDouble();
                    Quaternion ori = new Quaternion(bqx, bqy, bqz);
                    computeW(ori);
                    bindOrientations.add(ori);
                }

                System.out.println("Process frames...");
                for (int frameNum = 0; frameNum < numFrames; frameNum++) {
                    // The frame number in the header is not used; frames are stored in the order
                    // they appear in the file.
                    loadAnim.findWithinHorizon("frame \\d* \\{", 0);
                    double[] comps = new double[numAnimatedComponents];

                    for (int i = 0; i < numAnimatedComponents; i++) {
                        comps[i] = loadAnim.nextDouble();
                    }

                    MD5Frame currFrame = buildSkeletonFrame(jointNames, comps, flags, bindPositions, bindOrientations);
                    frames.add(currFrame);
                }

                anim.setFrames(frames);

                return anim;
	}

	/**
	 * Builds one frame. Each joint starts from copies of its base-frame position and orientation,
	 * has its flagged components replaced from frameUnwrapped, and is then composed with its
	 * parent's already-built joint. Parents must therefore have lower indices than their children.
	 */
	private MD5Frame buildSkeletonFrame(List<String> jointNames, double[] frameUnwrapped, int flags[][], List<Vector3> bindPositions, List<Quaternion> bindOrientations) {
                MD5Frame mainFrame = new MD5Frame(flags.length);

                for (int i = 0; i < flags.length; i++) {
                    Vector3 position = new Vector3(bindPositions.get(i));
                    Quaternion orientation = new Quaternion(bindOrientations.get(i));

                    // Counts the components this joint has used so far. Flagged components sit
                    // next to each other from flags[i][2] onward, in the order x, y, z, qx, qy,
                    // qz. For example, flags 13 (1+4+8) with start 6 sets x from [6], z from [7]
                    // and qx from [8].
                    int iterator = 0;
                    if ((flags[i][1] & 1) == 1) {
                        position.setI(frameUnwrapped[flags[i][2] + iterator]);
                        iterator++;
                    }
                    if ((flags[i][1] & 2) == 2) {
                        position.setJ(frameUnwrapped[flags[i][2] + iterator]);
                        iterator++;
                    }
                    if ((flags[i][1] & 4) == 4) {
                        position.setK(frameUnwrapped[flags[i][2] + iterator]);
                        iterator++;
                    }
                    if ((flags[i][1] & 8) == 8) {
                        orientation.setX(frameUnwrapped[flags[i][2] + iterator]);
                        iterator++;
                    }
                    if ((flags[i][1] & 16) == 16) {
                        orientation.setY(frameUnwrapped[flags[i][2] + iterator]);
                        iterator++;
                    }
                    if ((flags[i][1] & 32) == 32) {
                        orientation.setZ(frameUnwrapped[flags[i][2] + iterator]);
                        iterator++;
                    }

                    // w must be derived again, because any of x, y or z may have changed.
                    computeW(orientation);

                    MD5Joint parent = null;
                    if (flags[i][0] != -1) {
                        parent = mainFrame.getJoint(flags[i][0]);
                        //rotate position
                        Vector3 rotatedPos = new Vector3();
                        // The local offset is rotated by the parent's orientation and then shifted
                        // by the parent's position. Because the parent was built the same way, the
                        // child ends up with all its ancestors' transforms applied.
                        parent.getOrientation().rotatePoint(position, rotatedPos);
                        //translate position
                        position.setI(rotatedPos.getI() + parent.getPos().getI());
                        position.setJ(rotatedPos.getJ() + parent.getPos().getJ());
                        position.setK(rotatedPos.getK() + parent.getPos().getK());

                        //concatenate rotation
                        orientation = parent.getOrientation().multiplication(orientation);
                        //normalize
                        orientation.normalize();
                    }

                    mainFrame.addJoint(i, new MD5Joint(jointNames.get(i), parent, position, orientation));
                }
                return mainFrame;
	}

	/**
	 * Derives w with t = 1 - q.dotProduct(q) and w = -sqrt(t). For example, a squared length of
	 * 0.36 gives t = 0.64 and w = -0.8. When t is negative, w is set to 0 instead.
	 */
	private static void computeW(Quaternion q) {
		double t = (1.0f - q.dotProduct(q));
		if (t < 0.0f) {
			q.setW(0.0f);
		} else {
			q.setW(-Math.sqrt(t));
		}
	}
}
