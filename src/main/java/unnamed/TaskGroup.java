package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class TaskGroup implements TaskObserver {
    public static final int CODE_ONE   = 1;
    public static final int CODE_TWO   = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR  = 4;
    public static final int CODE_FIVE  = 5;
    public static final int CODE_SIX   = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE  = 9;

    public static final int PHASE_ONE   = 1;
    public static final int PHASE_TWO   = 2;
    public static final int PHASE_THREE = 3;
    public static final int PHASE_FOUR  = 4;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;

    private static final String defaultLabel;
    private static final int    MIN_TO_RUN = 1;

    private List<BackgroundTask> tasks       = new ArrayList<>();
    private List<String>         stageNames  = new ArrayList<>();
    private List<Integer>        taskLimits  = new ArrayList<>();
    private double               progress    = 0.0D;
    private final EventListenerList listeners = new EventListenerList();
    private int                  currentIndex = 0;
    private PropertyMap          properties  = new PropertyMap();

    // Global flag; a non-zero value changes how the loops below check their bounds
    private static int state;
    private static final String[] strings;

    static {
        // Decodes the string table
        String[] chunks      = new String[38];
        int      count       = 0;
        String   encoded     = "";
        int      encodedLength = "".length();
        char     partLength  = '&';
        int      pos         = -1;
        int      key         = 107;
        boolean  lastPart    = false;
        setState(0);

        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int salt;
                switch (i % 7) {
                    case 0:
                        salt = 102;
                        break;
                    case 1:
                        salt = 70;
                        break;
                    case 2:
                        salt = 27;
                        break;
                    case 3:
                        salt = 40;
                        break;
                    case 4:
                        salt = 102;
                        break;
                    case 5:
                        salt = 7;
                        break;
                    default:
                        salt = 56;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ salt));
                i++;
            } while (i < chars.length);
            chunks[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < encodedLength) {
                partLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            partLength = '\u0005';
            pos = -1;
            key = 58;
            lastPart = true;
        }
        strings = chunks;
        defaultLabel = strings[25];
    }

    public void addListener(GroupListener inListener) {
        GroupListener[] arr = this.listeners.getListeners(GroupListener.class);
        boolean checkBounds = getState() == 0;
        int idx = 0;
        while (true) {
            if (checkBounds && idx >= arr.length) {
                this.listeners.add(GroupListener.class, inListener);
                return;
            }
            if (arr[idx] == inListener) {
                return;
            }
            ++idx;
            checkBounds = true;
        }
    }

    public void removeListener(GroupListener inListener) {
        this.listeners.remove(GroupListener.class, inListener);
    }

    public void clearListeners() {
        int mask = getMask();
        if (this.listeners == null) {
            return;
        }
        GroupListener[] arr = this.listeners.getListeners(GroupListener.class);
        boolean checkBounds = mask != 0;
        for (int idx = 0; !checkBounds || idx < arr.length; ++idx) {
            checkBounds = true;
            this.listeners.remove(GroupListener.class, arr[idx]);
        }
    }

    public GroupListener[] getListeners() {
        return this.listeners.getListeners(GroupListener.class);
    }

    public List<BackgroundTask> getTasks() {
        return this.tasks;
    }

    public List<BackgroundTask> getTasksFor(String inLevel) {
        PropertyMap map = (PropertyMap) this.properties.get(inLevel);
        return map == null ? null : (ArrayList) map.get(strings[36]);
    }

    public TaskGroup(List<BackgroundTask> inTasks, List<String> inLevels, int inLimit) {
        int state = getState();
        List<Integer> integers = new ArrayList<>();
        if (inLevels == null || inLevels.size() == 0) {
            integers.add(Integer.valueOf(inLimit));
            if (state == 0) {
                this.init(inTasks, inLevels, integers);
                return;
            }
            ObservableHolder.setDefaultKey("");
        }

        boolean checkBounds = state == 0;
        for (int idx = 0; !checkBounds || idx < inLevels.size(); ++idx) {
            checkBounds = true;
            integers.add(Integer.valueOf(inLimit));
        }

        this.init(inTasks, inLevels, integers);
    }

    public TaskGroup(List<BackgroundTask> tasks, List<String> names, List<Integer> taskLimits) {
        int state = getMask();
        this.init(tasks, names, taskLimits);
        if (ObservableHolder.getDefaultKey() != null) {
            state = state + 1;
            setState(state);
        }
    }

    private void init(List<BackgroundTask> inTasks, List<String> inLevels, List<Integer> inLimits) {
        int state = getState();

        this.tasks = new ArrayList<>();
        this.tasks.addAll(inTasks);
        this.stageNames = new ArrayList<>();
        this.taskLimits = new ArrayList<>();
        if (inLevels != null) {
            this.stageNames.addAll(inLevels);
            this.taskLimits.addAll(inLimits);
        }

        if (this.stageNames.size() == 0) {
            this.stageNames.add(strings[13]);
            if (inLimits != null && inLimits.size() != 0) {
                this.taskLimits.add(inLimits.get(0));
            } else {
                this.taskLimits.add(Integer.valueOf(1));
                if (state != 0) {
                    this.taskLimits.add(inLimits.get(0));
                }
            }
        }

        this.properties = new PropertyMap();
        Iterator iterator = this.stageNames.iterator();
        boolean checkBounds = state == 0;
        while (!checkBounds || iterator.hasNext()) {
            checkBounds = true;
            String stageName = (String) iterator.next();
            PropertyMap map = new PropertyMap();
            this.properties.put(stageName, map);
        }

        iterator = this.tasks.iterator();
        checkBounds = state == 0;
        while (!checkBounds || iterator.hasNext()) {
            checkBounds = true;
            BackgroundTask task = (BackgroundTask) iterator.next();
            String stageName1 = task.getName();
            if (task.getName() == null) {
                stageName1 = this.stageNames.get(0);
            }

            PropertyMap map1 = (PropertyMap) this.properties.get(stageName1);
            List list = (ArrayList) map1.get(strings[36]);
            if (list == null) {
                list = new ArrayList();
                map1.put(strings[36], list);
            }

            list.add(task);
            task.setGroup(this);
        }

        iterator = this.stageNames.iterator();
        checkBounds = state == 0;
        while (!checkBounds || iterator.hasNext()) {
            checkBounds = true;
            String stageName2 = (String) iterator.next();
            PropertyMap map2 = (PropertyMap) this.properties.get(stageName2);
            List list1 = (ArrayList) map2.get(strings[36]);
            if (list1 != null) {
                ArrayList flags = new ArrayList();
                Iterator it = list1.iterator();
                boolean checkInnerBounds = state == 0;
                while (!checkInnerBounds || it.hasNext()) {
                    checkInnerBounds = true;
                    BackgroundTask task = (BackgroundTask) it.next();
                    flags.add(Boolean.valueOf(false));
                }
                map2.put(strings[14], flags);
            }
        }
    }

    public void dispose() {
        if (this.tasks != null) {
            this.tasks.clear();
            this.tasks = null;
        }

        if (this.stageNames != null) {
            this.stageNames.clear();
            this.stageNames = null;
        }

        if (this.taskLimits != null) {
            this.taskLimits.clear();
            this.taskLimits = null;
        }

        if (this.properties != null) {
            this.properties.clear();
            this.properties = null;
        }

        this.clearListeners();
    }

    public String getStageName(int inIndex) {
        String ret = null;
        if (!CollectionUtil.isEmpty(this.stageNames)) {
            ret = this.stageNames.get(inIndex);
        }

        return ret;
    }

    public List<String> getStageNames() {
        return this.stageNames;
    }

    public int run() {
        return this.runFrom(0);
    }

    public int runFrom(int inIndex) {
        int state = getState();
        if (CollectionUtil.isEmpty(this.stageNames) && inIndex > 0 || inIndex >= this.stageNames.size()) {
            return 2;
        }

        this.currentIndex = inIndex;
        String stageName = this.getStageName(this.currentIndex);
        PropertyMap props = (PropertyMap) this.properties.get(stageName);
        if (props == null) {
            this.fireEvent(1, 1);
            return this.runFrom(inIndex + 1);
        }

        List list = (ArrayList) props.get(strings[15]);
        int size = 0;
        if (list != null) {
            size = list.size();
        }

        if (size == 0) {
            this.fireEvent(1, 1);
            return this.runFrom(inIndex + 1);
        }

        int done = this.countDone();
        int toRun = MIN_TO_RUN;
        int max = this.taskLimits.get(this.currentIndex).intValue();
        if (done < max) {
            toRun = max - done;
        }

        List status = (ArrayList) props.get(strings[12]);
        int idx = 0;
        Iterator taskIterator = list.iterator();
        boolean checkBounds = state == 0;
        while (!checkBounds || taskIterator.hasNext()) {
            checkBounds = true;
            BackgroundTask task = (BackgroundTask) taskIterator.next();

            if (idx >= toRun || task.isDone()) {
                break;
            }

            status.set(idx, Boolean.valueOf(true));
            task.execute();
            ++idx;
        }

        this.fireEvent(1, 1);
        return 1;
    }

    private int runTask(BackgroundTask inTask) {
        int mask = getMask();
        String stageName = this.getStageName(this.currentIndex);
        if (stageName == null) {
            this.fireEvent(2, 5);
            return 5;
        }

        PropertyMap props = (PropertyMap) this.properties.get(stageName);
        if (props == null) {
            this.fireEvent(2, 6);
            return 6;
        }

        List list = (ArrayList) props.get(strings[36]);
        if (inTask != null) {
            int idx = 0;
            Iterator iterator = list.iterator();
            boolean checkBounds = mask != 0;
            while (!checkBounds || iterator.hasNext()) {
                checkBounds = true;
                BackgroundTask task = (BackgroundTask) iterator.next();
                if (task.isDone() || task.isCancelled()) {
                    ++idx;
                }
            }

            this.fireEvent(2, 4, inTask);
        }

        boolean cont = false;
        boolean skipRun = false;
        if (list == null || list.size() == 0) {
            if (this.currentIndex == this.stageNames.size() - 1) {
                Log.logger.error(strings[21]);
                this.fireEvent(2, 3);
                return 3;
            }
            cont = true;
            skipRun = mask != 0;
        }

        if (!skipRun) {
            int done = this.countDone();
            int max = this.taskLimits.get(this.currentIndex).intValue();
            if (done < max) {
                List status = (ArrayList) props.get(strings[14]);
                int notStarted = 0;
                Iterator statusIterator = status.iterator();
                boolean checkBounds = mask != 0;
                while (!checkBounds || statusIterator.hasNext()) {
                    checkBounds = true;
                    if (!(Boolean) statusIterator.next()) {
                        ++notStarted;
                    }
                }

                boolean runMore = true;
                if (notStarted == 0) {
                    // Every task was started: go on to the next stage once all are finished
                    cont = true;
                    Iterator it = list.iterator();
                    checkBounds = mask != 0;
                    while (!checkBounds || it.hasNext()) {
                        checkBounds = true;
                        BackgroundTask task = (BackgroundTask) it.next();
                        if (!task.isDone() && !task.isCancelled()) {
                            cont = false;
                        }
                    }
                    runMore = mask == 0;
                }

                if (runMore) {
                    int toStart = max - done;
                    int runCount = 0;
                    int pos = 0;
                    Iterator it = list.iterator();
                    checkBounds = mask != 0;
                    while (!checkBounds || it.hasNext()) {
                        checkBounds = true;
                        BackgroundTask task1 = (BackgroundTask) it.next();
                        if (!task1.isEnabled()) {
                            task1.execute();
                            status.set(pos, Boolean.valueOf(true));
                            if (++runCount == toStart) {
                                break;
                            }
                        }
                        ++pos;
                    }
                }
            }
        }

        if (cont) {
            this.stageNames.size();
            int result = 2;
            switch (this.runFrom(this.currentIndex + 1)) {
                case 2:
                    result = 3;
                    if (mask == 0) {
                        break;
                    }
                    this.fireEvent(2, result);
                    return result;
                case 3:
                    break;
                case 4:
                    this.fireEvent(2, 9);
                    return 9;
                default:
                    this.fireEvent(2, result);
                    return result;
            }

            result = 8;
            if (mask != 0) {
                this.fireEvent(2, result);
                return result;
            }
            result = 9;
            this.fireEvent(2, result);
            return result;
        }

        this.fireEvent(2, 1);
        return 1;
    }

    public int countDone() {
        int max = 0;
        int done = 0;
        int state = getState();
        int cancelled = 0;

        Iterator names = this.stageNames.iterator();
        boolean checkBounds = state == 0;
        while (!checkBounds || names.hasNext()) {
            checkBounds = true;
            List list = (ArrayList) ((PropertyMap) this.properties.get((String) names.next())).get(strings[36]);
            if (list != null) {
                Iterator taskIterator = list.iterator();
                boolean checkInnerBounds = state == 0;
                while (!checkInnerBounds || taskIterator.hasNext()) {
                    checkInnerBounds = true;
                    BackgroundTask task = (BackgroundTask) taskIterator.next();

                    if (task.isEnabled()) {
                        ++max;
                        if (task.isDone()) {
                            ++done;
                            if (state == 0) {
                                continue;
                            }
                        }

                        if (task.isCancelled()) {
                            ++cancelled;
                        }
                    }
                }
            }
        }

        return max - done - cancelled;
    }

    public void fireEvent(int level, int type, BackgroundTask task, int inIndex, double progress) {
        DataEvent event = null;
        GroupListener[] arr = this.getListeners();
        int len = arr.length;
        for (int idx = 0; idx < len; idx++) {
            GroupListener listener = arr[idx];

            if (event == null) {
                PropertyMap props = new PropertyMap();
                props.put(strings[20], this);
                props.put(strings[19], Integer.valueOf(level));
                props.put(strings[24], Integer.valueOf(type));
                props.put(strings[17], Integer.valueOf(this.currentIndex));
                props.put(strings[27], Double.valueOf(this.progress));
                if (task != null) {
                    props.put(strings[5], task);
                }

                event = new DataEvent(props);
            }

            listener.onDataChanged(event);
        }
    }

    public void fireEvent(int inLevel, int inType) {
        this.fireEvent(inLevel, inType, null, this.currentIndex, this.progress);
    }

    public void fireEvent(int inLevel, int inType, BackgroundTask inTask) {
        this.fireEvent(inLevel, inType, inTask, this.currentIndex, this.progress);
    }

    @Override
    public void onStageStart(StageEvent inEvent) {
    }

    @Override
    public void onStageEnd(StageEvent inEvent) {
    }

    @Override
    public void onStageBegin(StageEvent inEvent) {
    }

    @Override
    public void onTaskDone(StageEvent inEvent) {
        BackgroundTask task = null;
        if (!CollectionUtil.isEmpty(this.tasks)) {
            PropertyMap event = inEvent.getProperties();
            task = (BackgroundTask) event.get(strings[5]);
            this.progress += 1.0D / this.tasks.size();
            if (task != null) {
                task.clearGroup(this);
                if (this.tasks.indexOf(task) == -1) {
                    Log.logger.error(strings[3] + task.getDescription() + strings[10]);
                    return;
                }
            }
        }

        this.runTask(task);
    }

    @Override
    public void onTaskFailed(StageEvent inEvent) {
        if (!CollectionUtil.isEmpty(this.tasks)) {
            PropertyMap event = inEvent.getProperties();
            BackgroundTask task = (BackgroundTask) event.get(strings[30]);
            if (task != null) {
                task.clearGroup(this);
            }
        }

        this.runTask(null);
    }

    @Override
    public void onStageSkip(StageEvent inEvent) {
    }

    @Override
    public void onStop(StageEvent inEvent) {
        this.runTask(null);
    }

    public static String describe(DataEvent event) {
        int state = getState();
        String ret = "";
        if (event == null) {
            return ret;
        }
        PropertyMap map = event.getProperties();
        if (map == null) {
            return ret;
        }
        TaskGroup group = (TaskGroup) map.get(strings[23]);
        int type = (Integer) map.get(strings[7]);
        int result = (Integer) map.get(strings[1]);
        int index = (Integer) map.get(strings[2]);
        // With a non-zero state the cases fall through into each other
        switch (type) {
            case 1:
                try {
                    ret = strings[6] + group.getStageName(index) + strings[29];
                } catch (Exception e) {
                    ret = strings[16];
                }
                switch (result) {
                    case 1:
                        ret += strings[34];
                        if (state == 0) {
                            return ret;
                        }
                    case 2:
                        ret += strings[22];
                        if (state == 0) {
                            return ret;
                        }
                    case 3:
                        ret += strings[32];
                        if (state == 0) {
                            return ret;
                        }
                    case 4:
                        ret += strings[18];
                    default:
                        if (state == 0) {
                            return ret;
                        }
                }
            case 2:
                break;
            default:
                return ret;
        }
        ret = strings[37];
        switch (result) {
            case 1:
                ret += strings[31];
                if (state == 0) {
                    return ret;
                }
            case 2:
                try {
                    return ret + strings[28] + group.getStageName(index);
                } catch (Exception e) {
                    ret += strings[33];
                    if (state == 0) {
                        return ret;
                    }
                }
            case 3:
                ret += strings[11];
                if (state == 0) {
                    return ret;
                }
            case 4:
                ret += strings[8];
                if (state == 0) {
                    return ret;
                }
            case 5:
                ret += strings[9];
                if (state == 0) {
                    return ret;
                }
            case 6:
                ret += strings[35];
                if (state == 0) {
                    return ret;
                }
            case 7:
                ret += strings[4];
                if (state == 0) {
                    return ret;
                }
            case 8:
                ret += strings[26];
                if (state == 0) {
                    return ret;
                }
            case 9:
                ret += strings[0];
                return ret;
            default:
                return ret;
        }
    }

    public static void setState(int inState) {
        state = inState;
    }

    public static int getState() {
        return state;
    }

    public static int getMask() {
        return getState() == 0 ? 119 : 0;
    }

}
