package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.Console;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Supplier;

import javax.swing.Icon;

public class ConsoleLauncher extends AppContext2 {
    private static final boolean CONSOLE_ENABLED = true;
    private boolean running;
    private BlockingQueue<String> commandQueue;
    private Thread[] workers;
    private static final String[] strings;

    // Builds the string table.
    static {
        String[] decoded = new String[33];
        int idx = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char key = '\u0005';
        int pos = -1;
        decodeLoop: while (true) {
            int startMark = 41;
            pos++;
            String chunk = encoded.substring(pos, pos + key);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int unusedMode2 = mode;
                char[] chars = chunk.toCharArray();
                int chunkLength = chars.length;
                int charIdx = 0;
                int len = chunkLength;
                char[] chars1 = chars;
                int marker = startMark;
                int loopFlag;
                if (chunkLength <= 1) {
                    loopFlag = 0;
                } else {
                    loopFlag = 1;
                }
                while (true) {
                    if (loopFlag != 0) {
                        int len1 = len;
                        char[] chars2 = chars1;
                        int marker1 = marker;
                        len = len1;
                        if (len1 <= charIdx) {
                            String str = new String(chars1).intern();
                            int len2 = len;
                            switch (currentMode) {
                                case 0:
                                    decoded[idx++] = str;
                                    if ((pos += key) < encodedLength) {
                                        key = encoded.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break decodeLoop;
                                default:
                                    decoded[idx++] = str;
                                    if ((pos += key) < encodedLength) {
                                        key = encoded.charAt(pos);
                                        continue decodeLoop;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    key = '!';
                                    pos = -1;
                                    break;
                            }
                            startMark = 91;
                            pos++;
                            chunk = encoded.substring(pos, pos + key);
                            mode = 0;
                            break;
                        }
                        loopFlag = 0;
                        continue;
                    }
                    int len3 = marker;
                    char[] chars3 = chars1;
                    int idx2 = charIdx;
                    while (true) {
                        char[] chars4 = chars3;
                        int idx3 = idx2;
                        int marker2 = len3;
                        char ch = chars3[idx2];
                        int mask;
                        switch (charIdx % 7) {
                            case 0:
                                mask = 98;
                                break;
                            case 1:
                                mask = 59;
                                break;
                            case 2:
                                mask = 72;
                                break;
                            case 3:
                                mask = 5;
                                break;
                            case 4:
                                mask = 50;
                                break;
                            case 5:
                                mask = 47;
                                break;
                            default:
                                mask = 123;
                                break;
                        }
                        chars4[idx3] = (char) (ch ^ (marker2 ^ mask));
                        charIdx++;
                        if (marker != 0) {
                            loopFlag = 1;
                            break;
                        }
                        len3 = marker;
                        chars3 = chars1;
                        idx2 = marker;
                    }
                }
            }
        }
    }

    public static Supplier<ConsoleLauncher> createFromArgs(String[] args) {
        try {
            int flag = AppHost.modeFlag();
            String[] args1 = args;
            int count = args.length;
            int index = flag;
            int i1 = 0;
            int loopFlag;
            if (index != 0) {
                loopFlag = 0;
            } else {
                loopFlag = 1;
            }
            while (true) {
                if (loopFlag != 0) {
                    if (i1 >= count) {
                        return null;
                    }
                    loopFlag = 0;
                    continue;
                }
                String arg = args1[i1];
                if (strings[21].equalsIgnoreCase(arg)) {
                    return ConsoleLauncher::new;
                }
                try {
                    if (strings[10].equalsIgnoreCase(arg)) {
                        return ConsoleLauncher::new;
                    }
                } catch (InvalidPathException e) {
                    throw unwrap(e);
                }
                i1++;
                loopFlag = 1;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void showMessage(Messages message, Messages details, MessageLevel level, Icon icon) {
        try {
            try {
                if (details != null) {
                    printLine(details.toString());
                }
            } catch (InvalidPathException e) {
                throw unwrap(e);
            }
            confirmPrompt(message.toString());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private boolean confirmPrompt(String prompt) {
        Console console = System.console();
        if (console != null) {
            printLine(prompt);
            try {
                if (console.reader().read() != -1) {
                    return true;
                }
                return false;
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
                return false;
            }
        }
        return InputReader.confirm(System.in, prompt, System.out);
    }

    private String readInput(String prompt) throws IOException {
        try {
            int flag = AppHost.branchFlag();
            printLine(prompt);
            int index = flag;
            Console console = System.console();
            if (console != null) {
                StringBuilder builder = new StringBuilder();
                do {
                    int read = console.reader().read();
                    if (read != -1) {
                        char c = (char) read;
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            if (c == '\n') {
                                return builder.toString().trim();
                            }
                        } catch (IOException e) {
                            throw unwrap(e);
                        }
                        builder.append(c);
                    }
                    Thread.yield();
                } while (index != 0);
            }
            return InputReader.readLine(System.in);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void printLine(String text) {
        try {
            int flag = AppHost.branchFlag();
            InvalidPathException e;
            try {
                if (System.console() != null) {
                    System.console().printf(strings[23], text);
                    if (flag != 0) {
                        return;
                    }
                }
            } catch (InvalidPathException e1) {
                try {
                    throw unwrap(e1);
                } catch (InvalidPathException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                System.out.println(text);
                return;
            } catch (InvalidPathException e1) {
                e = e1;
            }
            throw unwrap(e);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void printText(String text) {
        try {
            int flag = AppHost.modeFlag();
            InvalidPathException e;
            try {
                if (System.console() != null) {
                    System.console().printf(strings[27], text);
                    if (flag == 0) {
                        return;
                    }
                }
            } catch (InvalidPathException e1) {
                try {
                    throw unwrap(e1);
                } catch (InvalidPathException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                System.out.print(text);
                return;
            } catch (InvalidPathException e1) {
                e = e1;
            }
            throw unwrap(e);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean configureEnvironment() {
        try {
            String[] strings = ConsoleLauncher.strings;
            System.setProperty(strings[19], strings[4]);
            GraphicsEnvironment.getLocalGraphicsEnvironment();
            int flag = AppHost.branchFlag();
            GraphicsEnvironment.isHeadless();
            int index = flag;
            InvalidPathException e;
            try {
                if (System.console() != null) {
                    printLine(strings[2]);
                    if (index != 0) {
                        return true;
                    }
                }
            } catch (InvalidPathException e1) {
                try {
                    throw unwrap(e1);
                } catch (InvalidPathException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            try {
                printLine(ConsoleLauncher.strings[11]);
                return true;
            } catch (InvalidPathException e1) {
                e = e1;
            }
            throw unwrap(e);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean answerMatches(Messages message, Messages details, MessageLevel level) {
        try {
            try {
                if (false) {
                    throw (IOException) null;
                }
                if (details != null) {
                    printLine(details.toString());
                }
            } catch (IOException e) {
                throw unwrap(e);
            }
            try {
                String answer;
                String answer1 = answer = readInput(new Messages(strings[3], message).toString()).toLowerCase();
                decide: {
                    check2: {
                        check3: {
                            IOException e;
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                switch (answer1.hashCode()) {
                                    case 111:
                                        try {
                                            if (false) {
                                                throw (IOException) null;
                                            }
                                            if (!answer.equals("")) {
                                                return false;
                                            }
                                            return true;
                                        } catch (IOException e1) {
                                            e = e1;
                                            break;
                                        }
                                    case 121:
                                        break decide;
                                    case 110403:
                                        break check2;
                                    case 119527:
                                        break check3;
                                    default:
                                        return false;
                                }
                            } catch (IOException e1) {
                                try {
                                    throw unwrap(e1);
                                } catch (IOException e2) {
                                    e = e2;
                                }
                            }
                            throw unwrap(e);
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            if (!answer.equals(strings[18])) {
                                return false;
                            }
                            return true;
                        } catch (IOException e) {
                            throw unwrap(e);
                        }
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        if (!answer.equals(strings[9])) {
                            return false;
                        }
                        return true;
                    } catch (IOException e) {
                        throw unwrap(e);
                    }
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    if (!answer.equals("")) {
                        return false;
                    }
                    return true;
                } catch (IOException e) {
                    throw unwrap(e);
                }
            } catch (IOException e) {
                printLine(Log.describe(e));
                return false;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public boolean isGuiRequired() {
        return false;
    }

    @Override
    protected ResourceLoader createHandler(Settings settings, String name, Installation installation) {
        return new DefaultResourceLoader(this);
    }

    @Override
    protected Installation chooseTarget(Settings settings, ProfileRegistry registry, Installation installation) {
        int flag = AppHost.branchFlag();
        String target = "";
        int index = flag;
        try {
            List list = registry.getSortedProfiles();
            Path path = AppPaths.base;
            if (!CollectionUtil.isEmpty((Collection) list)) {
                path = ((ProjectRecord) list.get(0)).getRootPath();
            }
            choose: {
                if (!CollectionUtil.isEmpty(path)) {
                    target = readInput(new Messages(ConsoleLauncher.strings[29], path).toString());
                    if (index != 0) {
                        break choose;
                    }
                }
                target = readInput(new Messages(ConsoleLauncher.strings[25]).toString());
            }
            if ("".equalsIgnoreCase(target)) {
                int i1 = 1;
                Iterator iterator = list.iterator();
                int loopFlag;
                if (index == 0) {
                    loopFlag = 0;
                } else {
                    loopFlag = 1;
                }
                while (true) {
                    if (loopFlag != 0) {
                        if (!iterator.hasNext()) {
                            String typed = readInput(new Messages(ConsoleLauncher.strings[1]).toString());
                            if (DateFormatter.isNumber(typed)) {
                                int i3 = ConfigFiles.parseInteger(typed, Integer.valueOf(1)).intValue() - 1;
                                if (i3 >= 0 && i3 < list.size()) {
                                    target = ((ProjectRecord) list.get(i3)).getRootPath().toString();
                                }
                                break;
                            }
                            target = typed;
                            break;
                        }
                        loopFlag = 0;
                    } else {
                        ProjectRecord record = (ProjectRecord) iterator.next();
                        printLine(new StringBuilder(String.valueOf(i1++)).append(ConsoleLauncher.strings[32]).append(record.getRootPath()).toString());
                        loopFlag = 1;
                    }
                }
            }
            if (CollectionUtil.isBlank(target)) {
                target = path.toString();
            }
            return Installation.open(Paths.get(target), true);
        } catch (InvalidPathException e) {
            String[] strings = ConsoleLauncher.strings;
            printLine(new StringBuilder(strings[15]).append(target).append(strings[17]).toString());
            return chooseTarget(settings, registry, installation);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean checkEnabled() {
        return super.checkEnabled();
    }

    @Override
    public void onEvent(ActionType action, Object value) {
        try {
            try {
                super.onEvent(action, value);
                if (action == ActionType.APP_READY) {
                    printLine(strings[5]);
                    startWorkers();
                }
                return;
            } catch (InvalidPathException e) {
                throw unwrap(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void stopWorkers() {
        super.stopWorkers();
        int flag = AppHost.branchFlag();
        running = false;
        Thread[] threads;
        int length = (threads = this.workers).length;
        int index = flag;
        int i1 = 0;
        int loopFlag;
        if (index == 0) {
            loopFlag = 0;
        } else {
            loopFlag = 1;
        }
        while (true) {
            if (loopFlag != 0) {
                if (i1 >= length) {
                    return;
                }
                loopFlag = 0;
                continue;
            }
            threads[i1].interrupt();
            i1++;
            loopFlag = 1;
        }
    }

    private void processCommandLoop() {
        int i;
        if (AppHost.modeFlag() != 0) {
            i = 0;
        } else {
            i = 1;
        }
        while (true) {
            if (i != 0) {
                if (!running) {
                    return;
                }
                i = 0;
                continue;
            }
            String command = commandQueue.poll();
            if (command != null) {
                handleCommand(command.trim());
            }
            Thread.yield();
            i = 1;
        }
    }

    private void handleCommand(String command) {
        try {
            int flag = AppHost.modeFlag();
            InvalidPathException e;
            try {
                if (strings[13].equalsIgnoreCase(command)) {
                    printLine(new StringBuilder(strings[24]).append(BuildInfo.getVersionText()).toString());
                    if (flag == 0) {
                        return;
                    }
                }
            } catch (InvalidPathException e1) {
                try {
                    throw unwrap(e1);
                } catch (InvalidPathException e2) {
                    e = e2;
                    throw unwrap(e);
                }
            }
            InvalidPathException e1;
            InvalidPathException e2;
            l1: {
                InvalidPathException e3;
                l2: {
                    InvalidPathException e4;
                    l3: {
                        InvalidPathException e5;
                        l4: {
                            InvalidPathException e6;
                            l5: {
                                InvalidPathException e7;
                                l6: {
                                    l7: {
                                        try {
                                            if (!strings[26].equalsIgnoreCase(command)) {
                                                break l7;
                                            }
                                        } catch (InvalidPathException e8) {
                                            e = e8;
                                            throw unwrap(e);
                                        }
                                        ProjectInfo info = AppContext.getInstance().getProject();
                                        try {
                                            printLine(new StringBuilder(strings[14]).append(info.getTitle()).toString());
                                            printLine(new StringBuilder(strings[30]).append(info.getPath().toString()).toString());
                                            if (!info.hasChanges()) {
                                                return;
                                            }
                                            printLine(strings[31]);
                                            if (flag == 0) {
                                                return;
                                            }
                                        } catch (InvalidPathException e8) {
                                            try {
                                                throw unwrap(e8);
                                            } catch (InvalidPathException e9) {
                                                e7 = e9;
                                                break l6;
                                            }
                                        }
                                    }
                                    l8: {
                                        l9: {
                                            try {
                                                try {
                                                    if (!strings[12].equalsIgnoreCase(command)) {
                                                        break l8;
                                                    }
                                                } catch (InvalidPathException e8) {
                                                    e7 = e8;
                                                    break l6;
                                                }
                                                if (!checkEnabled()) {
                                                    break l9;
                                                }
                                            } catch (InvalidPathException e8) {
                                                e6 = e8;
                                                break l5;
                                            }
                                            try {
                                                try {
                                                    confirmPrompt(strings[28]);
                                                    if (flag == 0) {
                                                        return;
                                                    }
                                                } catch (InvalidPathException e8) {
                                                    e5 = e8;
                                                    break l4;
                                                }
                                            } catch (InvalidPathException e8) {
                                                e4 = e8;
                                                break l3;
                                            }
                                        }
                                        try {
                                            try {
                                                displayMessage(Messages.ERROR_TITLE, new ErrorMessage(strings[7]), MessageLevel.ERROR, null);
                                                System.exit(1);
                                                if (flag == 0) {
                                                    return;
                                                }
                                            } catch (InvalidPathException e8) {
                                                e4 = e8;
                                                break l3;
                                            }
                                        } catch (InvalidPathException e8) {
                                            e3 = e8;
                                            break l2;
                                        }
                                    }
                                    l10: {
                                        try {
                                            try {
                                                if (!strings[6].equalsIgnoreCase(command)) {
                                                    break l10;
                                                }
                                            } catch (InvalidPathException e8) {
                                                e3 = e8;
                                                break l2;
                                            }
                                            printLine(strings[16]);
                                            if (flag == 0) {
                                                return;
                                            }
                                        } catch (InvalidPathException e8) {
                                            e1 = e8;
                                            break l1;
                                        }
                                    }
                                    try {
                                        printLine(new StringBuilder(strings[20]).append(command).toString());
                                        return;
                                    } catch (InvalidPathException e8) {
                                        e2 = e8;
                                        throw unwrap(e2);
                                    }
                                }
                                try {
                                    throw unwrap(e7);
                                } catch (InvalidPathException e8) {
                                    e6 = e8;
                                }
                            }
                            try {
                                throw unwrap(e6);
                            } catch (InvalidPathException e7) {
                                e5 = e7;
                            }
                        }
                        try {
                            throw unwrap(e5);
                        } catch (InvalidPathException e6) {
                            e4 = e6;
                        }
                    }
                    try {
                        throw unwrap(e4);
                    } catch (InvalidPathException e5) {
                        e3 = e5;
                    }
                }
                try {
                    throw unwrap(e3);
                } catch (InvalidPathException e4) {
                    e1 = e4;
                }
            }
            try {
                throw unwrap(e1);
            } catch (InvalidPathException e3) {
                e2 = e3;
            }
            throw unwrap(e2);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private void readConsoleLoop() {
        int i;
        if (AppHost.modeFlag() != 0) {
            i = 0;
        } else {
            i = 1;
        }
        while (true) {
            if (i != 0) {
                if (!running) {
                    return;
                }
                i = 0;
                continue;
            }
            try {
                String s = readInput(strings[0]);
                commandQueue.add(s);
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
            }
            Thread.yield();
            i = 1;
        }
    }

    private void startWorkers() {
        commandQueue = new ArrayBlockingQueue<>(100);
        this.workers = new Thread[2];
        this.workers[0] = new Thread(this::readConsoleLoop);
        this.workers[1] = new Thread(this::processCommandLoop);
        Thread thread = this.workers[0];
        String[] strings = ConsoleLauncher.strings;
        thread.setName(strings[22]);
        int flag = AppHost.modeFlag();
        this.workers[1].setName(strings[8]);
        running = true;
        int index = flag;
        Thread[] threads;
        int length = (threads = this.workers).length;
        int i1 = 0;
        int loopFlag;
        if (index != 0) {
            loopFlag = 0;
        } else {
            loopFlag = 1;
        }
        while (true) {
            if (loopFlag != 0) {
                if (i1 >= length) {
                    return;
                }
                loopFlag = 0;
                continue;
            }
            threads[i1].start();
            i1++;
            loopFlag = 1;
        }
    }

    private static Exception unwrap(Exception e) {
        return e;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
