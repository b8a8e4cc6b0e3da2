package unnamed;

import annotation.Marked;
import annotation.Tracked;

import app.fs.CacheManager;
import app.fs.PackageResource;
import app.fs.PackageType;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/**
 * Builds the survey report from a packaged template and embeds the referenced images.
 */
public class SurveyExporter  {

    private static final String[] TEXT;

    // Restores the class's encoded strings
    static {
        String[] text = new String[23];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunk = '\u0005';
        int pos = -1;
        int key = 43;
        boolean lastPart = false;
        while (true) {
            pos++;
            text[count++] = decode(data.substring(pos, pos + chunk), key);
            pos += chunk;
            if (pos < length) {
                chunk = data.charAt(pos);
            } else if (lastPart) {
                break;
            } else {
                data = "";
                length = data.length();
                chunk = '\u0016';
                pos = -1;
                key = 97;
                lastPart = true;
            }
        }
        TEXT = text;
    }

    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public Path slot3File = Paths.get(TEXT[1]);
    public Path slot0File = Paths.get(TEXT[5]);
    public Path slot4File = Paths.get(TEXT[6]);
    public static final String TEMPLATE_RESOURCE = TEXT[13] + ReportExporter.slabFile.getName();
    public static final String OUTPUT_FILE = TEXT[0] + ReportExporter.slabFile.getName();

    public Path resolveSlot4() {
        return workDir.resolve(slot4File);
    }
    public Path resolveSlot0() {
        return workDir.resolve(slot0File);
    }
    public Path resolveSlot3() {
        return workDir.resolve(slot3File);
    }


    public static final Messages surveyLabel = new Messages(TEXT[11]);
    protected @Tracked
    final DataSource context;

    private Path baseDir;
    private Path workDir;
    public Path slot3Path;
    public Path slot0Path;
    public Path slot4Path;




    public SurveyExporter(@Tracked DataSource dataSource ) {

        context = Objects.requireNonNull(dataSource);

        baseDir = context.getRootPath().resolve(TEXT[2]);
        workDir = baseDir.resolve(TEXT[16]);

        initPaths();
    }

    private void initPaths() {
        surveyId = surveyLabel.toString();


        slot3Path = resolveSlot3();
        slot0Path = resolveSlot0();
        slot4Path = resolveSlot4();

        respondentName = context.getRespondentName();
        respondentId = context.getRespondentId();

    }

    /**
     * Fills in the template, embeds the images and writes the report file.
     * Returns whether the file was written.
     */
    protected boolean generateReport() {

       ProgressReporter reporter = ReporterFactory.create(TEXT[19] + context.getSurveyId());

        Path report = Paths.get(TEMPLATE_RESOURCE);
        PackageResource reportPacket = PackageResource.of(PackageType.APP_PACKAGE, report);

        String template = CacheManager.registry.getEntry(reportPacket).readText();
        if (template == null) {
            Log.LOGGER.error(TEXT[4] + report);
            return false;
        }
        template = embedImage(reporter, template, slot0Path, 0, new Dimension(0,70));

        template = template.replace(TEXT[3], respondentName + TEXT[18] + respondentId);
        if (respondentName.isEmpty() || respondentId.isEmpty()) reporter.warn(TEXT[9]);


        String documentDate = DateFormatter.format(context.getDate(DateType.DATE_SURVEY));
        if (surveyId.isEmpty() || documentDate.isEmpty()) reporter.warn(TEXT[12]);
        template = template.replace(TEXT[17], surveyId + TEXT[22] + documentDate);

        template = embedImage(reporter, template, slot3Path, 3, new Dimension(0,70));
        template = embedImage(reporter, template, slot4Path, 4, new Dimension(1200,0));


        if (template.contains("") || template.contains("")) {
            reporter.fail(TEXT[15]);
            return false;
        }

        Path outputFile = baseDir.resolve(OUTPUT_FILE);
        try (PrintStream ps = new PrintStream(new FileOutputStream(outputFile.toFile()))) {

            ps.print(template);
        } catch (FileNotFoundException e) {
            Log.LOGGER.error (Log.stackTraceOf(e));
            reporter.fail(TEXT[21] + outputFile);
            return false;
        }
        reporter.accept(Float.valueOf(100),null);
        reporter.complete();

        refreshSession();
        return true;
    }
    private void refreshSession() {
        Settings2 workspace = Settings2.current();
        if (workspace != null) {
            var settings = workspace.getWorkspace();
            settings.flush();
        }
    }

    // Copies an existing image into the work folder (scaled when a size is given) and puts its name,
    // and for slot 4 also its size, into the template
    public String embedImage(ProgressReporter reporter, String template, Object image,
                             int fileId, @Marked Dimension dimension) {

        String messageFormat = TEXT[8];
        String key = DataSource.token();
        String fileName = null;
        if (image instanceof Path) {
            File imageFile = ((Path) image).toFile();
            fileName = imageFile.getName();
            BufferedImage buffImage;
            Dimension size = null;
            boolean missing = true;
            if (imageFile.exists() && (buffImage = ImageWriter.read(imageFile)) != null) {
                if (dimension != null)  buffImage = ImageWriter.scale(buffImage, dimension);

                File renderFile = workDir.resolve(fileName).toFile();
                ImageWriter.write(buffImage, renderFile, ImageFormat.forFile(renderFile));

                reporter.report(String.format(messageFormat, imageFile, renderFile.toString()));

                size = new Dimension(buffImage.getWidth(), buffImage.getHeight());
                missing = false;
            }
            if (missing) {
                reporter.warn(TEXT[10] + imageFile);
                size = new Dimension(70, 70);
            }
            template = template.replace(String.format(TEXT[20], fileId), fileName);

            if (fileId == 4) {
                 template = template.replace(TEXT[7], Integer.toString(size.width))
                        .replace(TEXT[14], Integer.toString(size.height));
            }
        }
        return template;
    }

    public String respondentName;
    public String respondentId;

    public String surveyId;
}
