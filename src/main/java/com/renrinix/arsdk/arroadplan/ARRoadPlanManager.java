/*
 * Converts road plans between Java instruction objects and a native representation reached through
 * JNI, keeping one native handle per manager in a field. Two build methods give a JSON file path
 * or JSON text to native code and store the handle it returns. The string-building method
 * allocates a native plan sized to a Java instruction list, writes the header and each
 * instruction's type and arguments, and then asks native code to serialize the plan to JSON text.
 * The reading method walks the instructions behind the current handle and recreates typed Java
 * objects from their stored type codes and arguments. Each build call replaces the handle, so a
 * later read sees the plan from the most recent build.
 */
package com.renrinix.arsdk.arroadplan;

import android.util.Log;

import java.util.ArrayList;

/**
 * Instances are independent, each with its own handle. A new instance returns an empty list from
 * getARRoadPlanInstructions until one of the three build methods has run.
 */
public class ARRoadPlanManager
{
    /**
     * Resolves to "ARRoadPlanManager" and tags every log line written by this class.
     */
    private final static String TAG = ARRoadPlanManager.class.getSimpleName();

    /**
     * Handle to the native plan, where 0 means no plan has been built yet. Each build method
     * overwrites it, and getARRoadPlanInstructions checks it against 0 before making any native
     * call.
     */
    private long nativeManager = 0;
    private long mARROADPLAN_Script_ptr = 0;

    //Constructor
    public ARRoadPlanManager() {
        // Only logs. No native state is created here, so nativeManager stays 0 until a build
        // method runs.
        Log.d(TAG, "ARRoadPlanManager ctor");
    };

    /**
     * Native code receives the path and returns a handle, which is stored in nativeManager and
     * also returned. If the handle is 0, the manager stays in its empty state and
     * getARRoadPlanInstructions returns an empty list.
     */
    public long buildFromFile_JSSTree(String path_file)
    {
        Log.d(TAG, "buildFromFile_JSSTree: " + path_file);
        long ptr = nativeBuildFromFileJSSTree(path_file);
        nativeManager = ptr;
        Log.d(TAG, "buildFromFile_JSSTree done: path=" + path_file + " nativeManager=" + nativeManager);

        return ptr;
    }

    /**
     * Works like buildFromFile_JSSTree, but the JSON text itself is handed to native code. The
     * whole text is written to the debug log on entry and again on exit.
     */
    public long buildFromString_JSSTree(String jsonRoadPlan)
    {
        Log.d(TAG, "buildFromString_JSSTree: " + jsonRoadPlan);
        long ptr =  nativeBuildFromBufferJSSTree(jsonRoadPlan);
        nativeManager = ptr;
        Log.d(TAG, "buildFromString_JSSTree done: buffer=" + jsonRoadPlan + " nativeManager=" + nativeManager);

        return ptr;
    }

    /**
     * Builds a native plan from Java values and returns its serialized JSON text. Preconditions:
     * instructions must be non-null, because size() is called before any check. Each element's
     * runtime class must also match the subclass for its getType() value, because each case casts
     * to that subclass and a mismatch throws ClassCastException. The author argument is stored as
     * the product field. The new handle replaces nativeManager, so a later
     * getARRoadPlanInstructions reads back this plan.
     */
    public String buildString_JSSTree(String uuid, String name, byte versionMajor, String author, int timeInSeconds, ArrayList<ARRoadPlanInstruction> instructions )
    {
        Log.d(TAG, "buildString_JSSTree");
        String jsonRoadPlan = "";

        int numberOfInstructions = instructions.size();
        Log.d(TAG, "nativeAllocateMemory");
        // Sizes the native plan to the list length. For an empty list, 0 is passed and the loop
        // below sets nothing, so only header fields and the empty description are written.
        nativeManager = nativeAllocateMemory(numberOfInstructions);

        Log.d(TAG, "nativeSetProduct");
        nativeSetProduct(nativeManager, author);

        Log.d(TAG, "nativeSetUuid");
        nativeSetUuid(nativeManager, uuid);

        Log.d(TAG, "nativeSetName");
        nativeSetName(nativeManager, name);

        Log.d(TAG, "nativeSetVersion");
        // The byte is widened to int with its sign kept, so the version passed lies between -128
        // and 127.
        nativeSetVersion(nativeManager, versionMajor);

        Log.d(TAG, "nativeSetLastModified");
        nativeSetLastModified(nativeManager, timeInSeconds);

        Log.d(TAG, "nativeSetNumberOfInstructions");
        // The count is written again as an explicit header field, with the same value used for
        // allocation.
        nativeSetNumberOfInstructions(nativeManager, instructions.size());

        Log.d(TAG, "nativeSetDescription");
        // The description is always set to empty text here. No parameter supplies it.
        nativeSetDescription(nativeManager, "");

        // The zero-based index i is both the native instruction slot and the list position. The
        // order of the list therefore becomes the order of the plan.
        for(int i = 0; i < numberOfInstructions; i++)
        {
            ARRoadPlanInstruction arInstruction = instructions.get(i);
            Log.d(TAG, "arInstruction: " + arInstruction);

            ARROADPLAN_Instruction_ENUM instruction_type = arInstruction.getType();
            // The type code is written before the arguments for every index, including the types
            // below that take no arguments. An empty comment is written for each slot as well.
            nativeSetTypeOfInstructions(nativeManager, i, instruction_type.getValue());
            nativeSetComment(nativeManager, i, "");

            // Chooses the native setter that matches the type's argument shape. Each case reads
            // typed getters from its subclass and passes the plain numbers or strings to native
            // code.
            switch (instruction_type)
            {
                case ARROADPLAN_Instruction_ANIMATION:
                    Log.d(TAG, "ARROADPLAN_Instruction_ANIMATION");

                    ARRoadPlanInstructionAnimation instructionAnimation = (ARRoadPlanInstructionAnimation) arInstruction;
                    // The enum argument crosses JNI as the int from its getValue(). The reading
                    // side turns it back with ARROADPLAN_AnimArg_ENUM.getFromValue.
                    int animArgAnim = instructionAnimation.getAnimArg().getValue();
                    nativeSetIntArgAnimation(nativeManager, i, animArgAnim);
                    break;

                case ARROADPLAN_Instruction_ARC:
                    Log.d(TAG, "ARROADPLAN_Instruction_ARC");
                    ARRoadPlanInstructionArc instructionArc = (ARRoadPlanInstructionArc) arInstruction;
                    double arc_max_speed = instructionArc.getMaxSpeed();
                    double arc_angle =  instructionArc.getAngle();
                    double arc_radius = instructionArc.getRadius();
                    // Passes max speed, angle and radius in that order. The reading side takes
                    // them back as elements 0, 1 and 2 of the returned array.
                    nativeSet3DoublesArgsArc(nativeManager, i, arc_max_speed, arc_angle, arc_radius);
                    break;

                case ARROADPLAN_Instruction_CALL:
                    Log.d(TAG, "ARROADPLAN_Instruction_CALL");

                    ARRoadPlanInstructionCall instructionCall = (ARRoadPlanInstructionCall) arInstruction;
                    // The called plan is referred to by its uuid string, which is stored
                    // unchanged.
                    String arStringArgCall = instructionCall.getUuid();
                    nativeSetStringArgsCall(nativeManager, i, arStringArgCall);
                    break;

                case ARROADPLAN_Instruction_JUMP:
                    Log.d(TAG, "ARROADPLAN_Instruction_JUMP");

                    ARRoadPlanInstructionJump instructionJump = (ARRoadPlanInstructionJump) arInstruction;
                    // Like the animation case, the jump argument is sent as its enum's int value.
                    int val = instructionJump.getJumpArg().getValue();
                    nativeSetIntArgJump(nativeManager, i, val);
                    break;

                case ARROADPLAN_Instruction_LEDGREEN:
                    Log.d(TAG, "ARROADPLAN_Instruction_LEDGREEN");

                    ARRoadPlanInstructionGreenLed instructionGreenLed = (ARRoadPlanInstructionGreenLed) arInstruction;
                    int greenLedSide = instructionGreenLed.getGreenLedSideArg().getValue();
                    // The lit value of the green LED is passed through unchanged, while the side
                    // is sent as its enum's int value.
                    int greenLedLit = instructionGreenLed.getGreenLedLitArg();
                    nativeSet2IntsArgsGreenLed(nativeManager, i, greenLedSide, greenLedLit);
                    break;

                case ARROADPLAN_Instruction_LEDRED:
                    Log.d(TAG, "ARROADPLAN_Instruction_LEDRED");

                    ARRoadPlanInstructionRedLed instructionRedLed = (ARRoadPlanInstructionRedLed) arInstruction;
                    int redLedSide = instructionRedLed.getRedLedSideArg().getValue();
                    // Unlike the green LED, the red lit value is reduced to 0 or 1 before it is
                    // sent. For example, a stored 0 gives 0, while 2 or -1 gives 1.
                    int redLedLit = instructionRedLed.getRedLedLitArg()!=0?1:0;
                    nativeSet2IntsArgsRedLed(nativeManager, i, redLedSide, redLedLit);
                    break;

                case ARROADPLAN_Instruction_MOVE:
                    Log.d(TAG, "ARROADPLAN_Instruction_MOVE");

                    ARRoadPlanInstructionMove instructionMove = (ARRoadPlanInstructionMove) arInstruction;
                    double arMoveSpeed = instructionMove.getSpeed();
                    double arMoveAngularSpeed = instructionMove.getAngularSpeed();
                    // Passes linear speed first and angular speed second. This order matches
                    // elements 0 and 1 read back in getARRoadPlanInstructions.
                    nativeSet2DoublesArgsMove(nativeManager, i, arMoveSpeed, arMoveAngularSpeed);
                    break;

                case ARROADPLAN_Instruction_POSTURE:
                    Log.d(TAG, "ARROADPLAN_Instruction_POSTURE");

                    ARRoadPlanInstructionPosture instructionPosture = (ARRoadPlanInstructionPosture) arInstruction;
                    int posture = instructionPosture.getPostureArg().getValue();
                    nativeSetIntArgPosture(nativeManager, i, posture);
                    break;

                case ARROADPLAN_Instruction_QUICKTURN:
                    Log.d(TAG, "ARROADPLAN_Instruction_QUICKTURN");
                    ARRoadPlanInstructionQuickTurn instructionQuickTurn = (ARRoadPlanInstructionQuickTurn) arInstruction;
                    double quick_angle =  instructionQuickTurn.getAngle();
                    // A quick turn carries only an angle, sent as a single double.
                    nativeSetDoubleArgQuickTurn(nativeManager, i, quick_angle);
                    break;

                case ARROADPLAN_Instruction_RECORD:
                    Log.d(TAG, "ARROADPLAN_Instruction_RECORD");

                    ARRoadPlanInstructionRecord instructionRecord = (ARRoadPlanInstructionRecord) arInstruction;
                    int recordEnabled = instructionRecord.getEnabled();
                    // The enabled value is sent as the raw int from getEnabled, with no reduction
                    // to 0 or 1.
                    nativeSetIntArgRecord(nativeManager, i, recordEnabled);
                    break;

                case ARROADPLAN_Instruction_STRAIGHT:
                    Log.d(TAG, "ARROADPLAN_Instruction_STRAIGHT");

                    ARRoadPlanInstructionStraight instructionStraight = (ARRoadPlanInstructionStraight) arInstruction;
                    double distance = instructionStraight.getDistance();
                    double straight_max_speed = instructionStraight.getMaxSpeed();
                    // Distance goes first and max speed second. The reading side passes elements 0
                    // and 1 to setArgs in the same order.
                    nativeSet2DoublesArgsStraight(nativeManager, i, distance, straight_max_speed);
                    break;

                // A take-picture instruction has no arguments, so only its type code and empty
                // comment are written.
                case ARROADPLAN_Instruction_TAKEPICTURE:
                    Log.d(TAG, "ARROADPLAN_Instruction_TAKEPICTURE");
                    break;

                case ARROADPLAN_Instruction_WAIT:
                    Log.d(TAG, "ARROADPLAN_Instruction_WAIT");

                    ARRoadPlanInstructionWait instructionWait = (ARRoadPlanInstructionWait) arInstruction;
                    // The duration is converted to double, the type nativeSetDoubleArgWait takes.
                    double arWaitDuration = (double) instructionWait.getDuration();
                    nativeSetDoubleArgWait(nativeManager, i, arWaitDuration);
                    break;

                // For a comment instruction, only its type code and an empty comment are written.
                // Nothing from the Java object is sent.
                case ARROADPLAN_Instruction_COMMENT:
                    Log.d(TAG, "ARROADPLAN_Instruction_COMMENT");
                    break;

                // Any other type leaves only the type code and empty comment in its slot.
                default:
                    break;
            }

        }

        Log.d(TAG, "getting JSSTree: " + nativeManager);
        // Native code serializes the filled plan behind nativeManager. Its result replaces the
        // initial empty string and is returned to the caller.
        jsonRoadPlan = nativeSaveJSSTreeToBuffer(nativeManager);
        Log.d(TAG, "json: " + jsonRoadPlan);
        return jsonRoadPlan;
    }

    /**
     * Returns a new list on each call, built from the plan behind nativeManager. The list is empty
     * when no build has run, when the handle is 0, or when the plan has no instructions. A type
     * code that reaches the default branch produces no object. It is logged and skipped, so the
     * list can be shorter than the native count, and later list positions then no longer match
     * native indexes.
     */
    public ArrayList<ARRoadPlanInstruction> getARRoadPlanInstructions()
    {
        ARRoadPlanInstruction arInstruction;
        ArrayList<ARRoadPlanInstruction> arRoadPlanInstructions = new ArrayList<ARRoadPlanInstruction>();

        Log.d(TAG, "getARRoadPlanInstructions - nativeManager=<" + nativeManager + ">");

        if (nativeManager != 0)
        {
            // The count comes back as an int and is widened to long. The int loop counter below is
            // compared against it.
            long nbrInstruction = nativeGetNumberOfInstructions(nativeManager);
            Log.d(TAG, "getARRoadPlanInstructions - nativeGetNumberOfInstructions: " + nbrInstruction);

            double[] tab_double_value;
            int[] tab_int_value;

            for (int i = 0; i < nbrInstruction; i++)
            {
                //Update when new Instruction
                Log.d(TAG, "Type of inst: " + ARROADPLAN_Instruction_ENUM.getFromValue(nativeGetTypeOfInstructions(nativeManager, i)));

                // The type code is read from native code a second time for this switch; the log
                // line above made the first read. getFromValue maps the int back to its enum
                // constant.
                switch (ARROADPLAN_Instruction_ENUM.getFromValue(nativeGetTypeOfInstructions(nativeManager, i)))
                {
                    case ARROADPLAN_Instruction_ANIMATION:
                        arInstruction = new ARRoadPlanInstructionAnimation();
                        // The stored int is mapped back to its enum constant before it is handed
                        // to the animation object.
                        ARROADPLAN_AnimArg_ENUM animArgArRoadPlanInstructionAnimation = ARROADPLAN_AnimArg_ENUM.getFromValue(nativeGetIntArgAnimation(nativeManager,i));
                        ((ARRoadPlanInstructionAnimation) arInstruction).setArgs(animArgArRoadPlanInstructionAnimation);
                        break;

                    case ARROADPLAN_Instruction_ARC:
                        arInstruction = new ARRoadPlanInstructionArc();
                        // Array elements 0, 1 and 2 hold max speed, angle and radius, the same
                        // order nativeSet3DoublesArgsArc received when the plan was built.
                        tab_double_value = nativeGet3DoublesArgsArc(nativeManager, i);
                        ((ARRoadPlanInstructionArc) arInstruction).setArgs(tab_double_value[0], tab_double_value[1], tab_double_value[2]);
                        break;

                    case ARROADPLAN_Instruction_CALL:
                        arInstruction = new ARRoadPlanInstructionCall();
                        // The called plan's uuid comes back as a string and is stored unchanged.
                        String stringArgsCall = nativeGetStringArgsCall(nativeManager,i);
                        ((ARRoadPlanInstructionCall) arInstruction).setArgs(stringArgsCall);
                        break;

                    case ARROADPLAN_Instruction_JUMP:
                        arInstruction = new ARRoadPlanInstructionJump();
                        // The stored int is mapped back to its jump enum constant.
                        ARROADPLAN_JumpArg_ENUM jumpArgArRoadPlanInstructionJump = ARROADPLAN_JumpArg_ENUM.getFromValue(nativeGetIntArgJump(nativeManager,i));
                        ((ARRoadPlanInstructionJump) arInstruction).setArgs(jumpArgArRoadPlanInstructionJump);
                        break;

                    case ARROADPLAN_Instruction_LEDGREEN:
                        arInstruction = new ARRoadPlanInstructionGreenLed();
                        tab_int_value = nativeGet2IntsArgsGreenLed(nativeManager, i);
                        // Element 0 is the side code, mapped to its enum constant, and element 1
                        // is the lit value, passed on as an int.
                        ARROADPLAN_SideArg_ENUM sideArgArRoadPlanInstructionGreenLed = ARROADPLAN_SideArg_ENUM.getFromValue(tab_int_value[0]);
                        ((ARRoadPlanInstructionGreenLed)arInstruction).setArgs(sideArgArRoadPlanInstructionGreenLed, tab_int_value[1]);
                        break;

                    case ARROADPLAN_Instruction_LEDRED:
                        arInstruction = new ARRoadPlanInstructionRedLed();
                        tab_int_value = nativeGet2IntsArgsRedLed(nativeManager, i);
                        // As with the green LED, element 0 is the side and element 1 is the lit
                        // value. On this side the lit value is not reduced to 0 or 1.
                        ARROADPLAN_SideArg_ENUM sideArgArRoadPlanInstructionRedLed = ARROADPLAN_SideArg_ENUM.getFromValue(tab_int_value[0]);
                        ((ARRoadPlanInstructionRedLed)arInstruction).setArgs(sideArgArRoadPlanInstructionRedLed, tab_int_value[1]);
                        break;

                    case ARROADPLAN_Instruction_MOVE:
                        arInstruction = new ARRoadPlanInstructionMove();
                        // Element 0 is the linear speed and element 1 the angular speed, the order
                        // used by nativeSet2DoublesArgsMove.
                        tab_double_value = nativeGet2DoublesArgsMove(nativeManager, i);
                        ((ARRoadPlanInstructionMove) arInstruction).setArgs(tab_double_value[0], tab_double_value[1]);
                        break;

                    case ARROADPLAN_Instruction_POSTURE:
                        arInstruction = new ARRoadPlanInstructionPosture();
                        // The stored int is mapped back to its posture enum constant.
                        ARROADPLAN_PostureArg_ENUM postureArgArRoadPlanInstructionPosture = ARROADPLAN_PostureArg_ENUM.getFromValue(nativeGetIntArgPosture(nativeManager,i));
                        ((ARRoadPlanInstructionPosture) arInstruction).setArgs(postureArgArRoadPlanInstructionPosture);
                        break;

                    case ARROADPLAN_Instruction_QUICKTURN:
                        arInstruction = new ARRoadPlanInstructionQuickTurn();
                        // A quick turn reads back a single double, its angle.
                        double angleArgArRoadPlanInstructionQuickTurn = nativeGetDoubleArgQuickTurn(nativeManager,i);
                        ((ARRoadPlanInstructionQuickTurn) arInstruction).setArgs(angleArgArRoadPlanInstructionQuickTurn);
                        break;

                    case ARROADPLAN_Instruction_RECORD:
                        arInstruction = new ARRoadPlanInstructionRecord();
                        // The enabled value is read as a raw int and handed to setArgs unchanged.
                        int intArgArRoadPlanInstructionRecord = nativeGetIntArgRecord(nativeManager, i);
                        ((ARRoadPlanInstructionRecord) arInstruction).setArgs(intArgArRoadPlanInstructionRecord);
                        break;

                    case ARROADPLAN_Instruction_STRAIGHT:
                        arInstruction = new ARRoadPlanInstructionStraight();
                        // Element 0 is the distance and element 1 the max speed, the order in
                        // which they were written.
                        tab_double_value = nativeGet2DoublesArgsStraight(nativeManager, i);
                        ((ARRoadPlanInstructionStraight) arInstruction).setArgs(tab_double_value[0], tab_double_value[1]);
                        break;

                    // No arguments are read, matching the build side, where this type writes none.
                    case ARROADPLAN_Instruction_TAKEPICTURE:
                        arInstruction = new ARRoadPlanInstructionTakePicture();
                        break;

                    case ARROADPLAN_Instruction_WAIT:
                        arInstruction = new ARRoadPlanInstructionWait();
                        // The duration is read back as a double.
                        double durationArgArRoadPlanInstructionWait = nativeGetDoubleArgWait(nativeManager,i);
                        ((ARRoadPlanInstructionWait) arInstruction).setArgs(durationArgArRoadPlanInstructionWait);
                        break;

                    // A comment instruction is recreated empty, because the build side writes no
                    // content for it.
                    case ARROADPLAN_Instruction_COMMENT:
                        arInstruction = new ARRoadPlanInstructionComment();
                        break;

                    // Covers type codes that map to no handled constant. The null result marks the
                    // index to skip below.
                    default:
                        arInstruction = null;
                        break;
                }

                // Only recreated instructions are added. A skipped index leaves an error log entry
                // naming i and does not stop the loop.
                if (arInstruction != null)
                {
                    arRoadPlanInstructions.add(arInstruction);
                }
                else
                {
                    Log.e(TAG, "getARRoadPlanInstructions null instruction for i=" + i);
                }
            }
        }
        return arRoadPlanInstructions;
    }


    /**
     * These declarations have no Java body; JNI binds each one to a function in a native library,
     * and calling one before that library is loaded throws UnsatisfiedLinkError. This method and
     * the two build methods below are the ones that return a handle. Every other instance method
     * here takes that handle as its first argument.
     */
    private native long nativeAllocateMemory(
            int numberOfInstructions);

    private native long nativeBuildFromBufferJSSTree( String buffer );

    private native long nativeBuildFromFileJSSTree( String path_file );

    /**
     * The getters that return arrays are read at fixed positions, so the order of elements must
     * match the parameter order of the matching setter.
     */
    private native double[] nativeGet2DoublesArgsMove( long jninativePtr,
                                                       int instruction_id );

    private native double[] nativeGet2DoublesArgsStraight( long jninativePtr,
                                                           int instruction_id );

    private native int[] nativeGet2IntsArgsGreenLed( long jninativePtr,
                                                     int instruction_id );

    private native int[] nativeGet2IntsArgsRedLed( long jninativePtr,
                                                   int instruction_id );

    private native double[] nativeGet3DoublesArgsArc( long jninativePtr,
                                                      int instruction_id );

    private native String nativeGetDescription( long jninativePtr );

    private native double nativeGetDoubleArgQuickTurn( long jninativePtr,
                                                       int instruction_id );

    private native double nativeGetDoubleArgWait( long jninativePtr,
                                                  int instruction_id );

    private native int nativeGetIntArgAnimation( long jninativePtr,
                                                 int instruction_id );

    private native int nativeGetIntArgJump( long jninativePtr,
                                            int instruction_id );

    private native int nativeGetIntArgPosture( long jninativePtr,
                                               int instruction_id );

    private native int nativeGetIntArgRecord( long jninativePtr,
                                              int instruction_id );

    private native int nativeGetLastModified( long jninativePtr );

    private native String nativeGetName( long jninativePtr );

    /**
     * The value returned here sets the upper bound of the reading loop in
     * getARRoadPlanInstructions.
     */
    private native int nativeGetNumberOfInstructions( long jninativePtr );

    private native String nativeGetProduct( long jninativePtr );

    private native String nativeGetStringArgsCall( long jninativePtr,
                                                   int instruction_id );

    /**
     * Returns the type code that was written by nativeSetTypeOfInstructions, or that native
     * parsing of the JSON produced.
     */
    private native int nativeGetTypeOfInstructions( long jninativePtr,
                                                    int instruction_id );

    private native String nativeGetUuid( long jninativePtr );

    private native int nativeGetVersion( long jninativePtr );

    /**
     * Returns the JSON text for the plan behind the handle. buildString_JSSTree returns this text
     * to its caller.
     */
    private native String nativeSaveJSSTreeToBuffer( long jninativePtr );

    /**
     * In the per-instruction setters below, instruction_id is the same zero-based index used by
     * the loops above.
     */
    private native void nativeSet2DoublesArgsMove( long jninativePtr,
                                                   int instruction_id,
                                                   double speed_percent,
                                                   double angularSpeed );

    private native void nativeSet2DoublesArgsStraight( long jninativePtr,
                                                       int instruction_id,
                                                       double distance,
                                                       double maxSpeed_percent );

    private native void nativeSet2IntsArgsGreenLed( long jninativePtr,
                                                    int instruction_id,
                                                    int side,
                                                    int lit );

    private native void nativeSet2IntsArgsRedLed( long jninativePtr,
                                                  int instruction_id,
                                                  int side,
                                                  int lit );

    private native void nativeSet3DoublesArgsArc( long jninativePtr,
                                                  int instruction_id,
                                                  double maxSpeed_percent,
                                                  double angle,
                                                  double radius );

    private native void nativeSetComment( long jninativePtr,
                                          int instruction_id,
                                          String comment );

    private native void nativeSetDescription( long jninativePtr,
                                              String description );

    private native void nativeSetDoubleArgQuickTurn( long jninativePtr,
                                                     int instruction_id,
                                                     double angle );

    private native void nativeSetDoubleArgWait( long jninativePtr,
                                                int instruction_id,
                                                double duration );

    private native void nativeSetIntArgAnimation( long jninativePtr,
                                                  int instruction_id,
                                                  int animArg );

    private native void nativeSetIntArgJump( long jninativePtr,
                                             int instruction_id,
                                             int jumpArg );

    private native void nativeSetIntArgPosture( long jninativePtr,
                                                int instruction_id,
                                                int postureArg );

    private native void nativeSetIntArgRecord( long jninativePtr,
                                               int instruction_id,
                                               int enable );

    private native void nativeSetLastModified( long jninativePtr,
                                               int lastModified );

    private native void nativeSetName( long jninativePtr,
                                       String name );

    private native void nativeSetNumberOfInstructions( long jninativePtr,
                                                       int numberOfInstructions );

    private native void nativeSetProduct( long jninativePtr,
                                          String product );

    private native void nativeSetStringArgsCall( long jninativePtr,
                                                 int instruction_id,
                                                 String stringArg );

    private native void nativeSetTypeOfInstructions( long jninativePtr,
                                                     int instruction_id,
                                                     int instruction_type );

    private native void nativeSetUuid( long jninativePtr,
                                       String uuid );

    /**
     * Receives the byte version after its widening to int.
     */
    private native void nativeSetVersion( long jninativePtr,
                                          int version );

    /**
     * Takes the handle like the other instance methods. No method in this class calls it.
     */
    private native void nativeDelete(long jninativePtr);

    /**
     * Like nativeDelete, it takes the handle and is not called by any method in this class.
     */
    private native void nativeFreeMemory(long jninativePtr);
    /**
     * Native methods
     */
    private static native boolean nativeStaticInit();


}
