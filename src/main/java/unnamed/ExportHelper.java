package unnamed;

import annotation.Tracked;
import annotation.Marked;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

public class ExportHelper
{
	/**
	*Exports to a file chosen by the user and stores the result on a newly created output.
	*@see #exportTo
	*/
	public static boolean exportWithSource(@Tracked FileType fileType,@Tracked ItemList source, @Tracked Messages messages)
	{
		Output out = ServiceRegistry.create("", messages.toString(), null);
		boolean result = exportTo(fileType, source, out);
		out.setResult(result);
		return result;
	}

	/**
	*@param target - output the export reports to
	*@return false if the save dialog is not approved, else the result of the export
	*/
	public static boolean exportTo(@Tracked FileType fileType,@Tracked ItemList source, @Tracked Output target)
	{
		ArrayList filters = new ArrayList<>();
		fileType.collect(false, filters, new ArrayList());
		DataSource src = source.getSource();
		String name = NameBuilder.buildName(src, source.getName(), true);
		File file = src != null ? PathHelper.resolve(src).toFile()
			: null;
		DialogResult result = FileDialogs.show(DialogRequest.SAVE_ONE, file, name, filters);
		if (!result.isApproved())
		{
			return false;
		}
		Path path = result.getFile().toPath();
		boolean status = source.export(fileType, path, target);
		PathHelper.record(path, status, null, null);
		return status;
	}

	/**
	*For MSZ sources the rotation is read from the project file at the given path.
	*/
	public static geom.RotationProvider loadBounds(ImportedFile source,@Marked Path path, ListItem item, double modelScale,  ProjectInfo info)
	{
		geom.RotationProvider provider = null;
		if (source == FileType.MSZ&&!CollectionUtil.isEmpty(path))
		{
			FileEntry3 record = ProjectFiles.load(path);
			provider = record != null ? record.getRotation()
				: null;
		}
		return Coordinates.compute(modelScale, provider, item != null ? item.getBounds()
			: null, info != null ? info.getTransform(false)
			: null);
	}
}
