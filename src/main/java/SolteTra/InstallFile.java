/*
 * Holds one file's name, size and zipped flag; only the name can change after construction.
 */
package SolteTra;

class InstallFile
{
	private String name=null;
	private long size=0;
	private boolean zipped=false;

	public String getName() {return name;}
	public void setName(String newName) {name=newName;}
	public long getSize() {return size;}
	public boolean isZipped() {return zipped;}

	InstallFile(String fileName,long fileSize)
	{
		// Files built without the flag count as not zipped.
		this(fileName,fileSize,false);

	}

	InstallFile(String fileName,long fileSize,boolean zip)
	{
		name=fileName;
		size=fileSize;
		zipped=zip;
	}
}
