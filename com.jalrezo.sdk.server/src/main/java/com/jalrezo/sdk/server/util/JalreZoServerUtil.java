package com.jalrezo.sdk.server.util;

import com.jalrezo.sdk.common.classes.response.ClassType;
import com.jalrezo.sdk.common.classes.response.PlatformType;
import com.jalrezo.sdk.common.company.response.CompanyInfoType;
import com.jalrezo.sdk.common.login.response.MessageType;
import com.jalrezo.sdk.common.pages.response.PageType;
import com.jalrezo.sdk.common.util.JalreZoCommonUtil;
import com.jalrezo.sdk.server.common.JalreZoServerMessages;
import com.jalrezo.sdk.server.common.JalreZoStatusEnum;
import com.jalrezo.sdk.server.connection.ILJumpEditableResource;
import com.jalrezo.sdk.server.connection.ILJumpResourceMetadata;
import com.jalrezo.sdk.server.connection.JalreZoServerResponse;
import com.jalrezo.sdk.server.connection.impl.JalreZoClassResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoPageResource;
import com.jalrezo.sdk.server.connection.impl.JalreZoResourceMetadata;
import com.jalrezo.sdk.server.connection.impl.JalreZoServerConnection;

import jakarta.xml.bind.JAXBElement;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Defines utility methods used by the server connection.
 */
public class JalreZoServerUtil {
   
   /**
    * Maps the message from the server to a status.
    * 
    * @param message the message to map.
    * @return the mapped status, or null if there is no message.
    */
	public static JalreZoStatusEnum mapStatus(MessageType message) {
	   // A null message maps to null rather than to a status.
	   return (message == null ? null : JalreZoStatusEnum.valueOf(message.getCode()));
	}

   /**
    * Maps the top level response from the response into more easily manageable
    * nested models.
    * 
    * @param serverConnection The connection that was used to make the call to
    * L Jump.
    * @param original The top-most level of the response.
    * 
    * @return a response containing an easier to read model.
    */
   public static JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> 
         convertToClassModel(JalreZoServerConnection serverConnection, JalreZoServerResponse<?> original) {
      JalreZoServerResponse<ILJumpEditableResource<ClassType>[]> classModel = new JalreZoServerResponse<>(original.getStatus());
      // The model is a JAXBElement wrapping the class PlatformType; a null model leaves the list
      // null.
      List<ClassType> listOfClasses = (original.getModel() == null ? null : ((PlatformType) ((JAXBElement<?>) original.getModel()).getValue()).getClazz());
      classModel.setModel(convertModel(serverConnection, original, listOfClasses, true));
      
      return classModel;
   }
   
   /**
    * Maps the top level response from the response into more easily manageable
    * nested models.
    * 
    * @param serverConnection The connection that was used to make the call to
    * L Jump.
    * @param original The top-most level of the response.
    * 
    * @return a response containing an easier to read model.
    */
   public static JalreZoServerResponse<ILJumpEditableResource<PageType>[]> 
         convertToPageModel(JalreZoServerConnection serverConnection, JalreZoServerResponse<?> original) {
      JalreZoServerResponse<ILJumpEditableResource<PageType>[]> pageModel = new JalreZoServerResponse<>(original.getStatus());
      List<PageType> listOfPages = 
            (original.getModel() == null ? null : ((com.jalrezo.sdk.common.pages.response.PlatformType) ((JAXBElement<?>) original.getModel()).getValue()).getCustomPage());
      pageModel.setModel(convertModel(serverConnection, original, listOfPages, false));
      return pageModel;
   }
   
   /**
    * Maps the top level response from the response into more easily manageable
    * nested models.
    * 
    * @param response The top-most level of the response.
    * 
    * @return a response containing an easier to read model.
    */
   public static JalreZoServerResponse<CompanyInfoType> 
         convertToCompanyModel(JalreZoServerResponse<?> response) {
      JAXBElement<com.jalrezo.sdk.common.company.response.PlatformType> model = (JAXBElement<com.jalrezo.sdk.common.company.response.PlatformType>) response.getModel();
      
      // A null model yields a response carrying only the status.
      return (model == null ? new JalreZoServerResponse<>(response.getStatus()) : 
         new JalreZoServerResponse<>(response.getStatus(), model.getValue().getCompanyInfo()));
   }
   
   /**
    * Returns null when the response has no model; isClass must match the element type of jaxbTypes
    * or the casts fail.
    */
   private static ILJumpEditableResource[] convertModel(JalreZoServerConnection serverConnection, JalreZoServerResponse<?> original, List<?> jaxbTypes, boolean isClass) {
      if (original.getModel() == null) {
         return null;
      }
      List<ILJumpEditableResource<?>> convertedList = new ArrayList<ILJumpEditableResource<?>>();
      for(Object obj : jaxbTypes) {
         ClassType classType = (isClass ? (ClassType) obj : null);
         PageType pageType = (isClass ? null : (PageType) obj);
         // Entries marked SOURCE_CODE_NOT_AVAILABLE are dropped, so the returned array can be
         // shorter than the list.
         if((classType != null && JalreZoServerMessages.SOURCE_CODE_NOT_AVAILABLE.equals(classType.getCode())) || 
               (pageType != null && JalreZoServerMessages.SOURCE_CODE_NOT_AVAILABLE.equals(pageType.getCode()))) {
            //EMPTY BODY --- WE DON'T INCLUDE THIS ENTRY
         } else {
            ILJumpResourceMetadata metadata = new JalreZoResourceMetadata(false, (isClass ? 
                  classType.getDateModified() : pageType.getDateModified()));
            ILJumpEditableResource editableResource = (isClass ? 
                  new JalreZoClassResource(serverConnection, (ClassType) obj, metadata) :
                  new JalreZoPageResource(serverConnection, (PageType) obj, metadata));
            convertedList.add(editableResource);
         }
      }
      return convertedList.toArray(new ILJumpEditableResource[convertedList.size()]);
   }
   
   /**
    * Extracts a ZIP file containing any third-party libraries.
    * 
    * @throws IOException if file operations are unsuccessful.
    */
   public static void extractLibraries(InputStream model, String libraryDestination) throws IOException {
      // Forces a trailing separator so the concatenations below build paths inside the directory:
      // "lib" becomes "lib/", and "lib/" is kept.
      libraryDestination = (libraryDestination.endsWith("/") || libraryDestination.endsWith("\\") ? 
            libraryDestination : JalreZoCommonUtil.concat(libraryDestination, "/"));
      if(model != null && !JalreZoCommonUtil.isEmptyOrNull(libraryDestination)) {
         //COPY OUT THE ZIP FILE
         final String zipFilePath = JalreZoCommonUtil.concat(libraryDestination, "libraries.zip");
         // ZipFile reads from a file on disk, so the stream is first written to a temporary
         // archive in the destination.
         copyInputStream(model, zipFilePath);
         final ZipFile libraryFile = new ZipFile(zipFilePath);
         final String destinationPath = new File(libraryDestination).getCanonicalPath();
         
         try {
            //EXTRACT FILES FROM ZIP TO LIBRARY PATH
            @SuppressWarnings("rawtypes")
            Enumeration entries = libraryFile.entries();
            while(entries.hasMoreElements()) {
               ZipEntry entry = (ZipEntry) entries.nextElement();
            
               //SKIP ENTRIES THAT WOULD BE WRITTEN OUTSIDE THE LIBRARY PATH
               final String entryPath = new File(libraryDestination, entry.getName()).getCanonicalPath();
               // Comparing against the destination plus a separator rejects entries that resolve to
               // the destination itself or to a sibling sharing its prefix, such as "libs2" next to
               // "libs".
               if(!entryPath.startsWith(destinationPath + File.separator)) {
                  continue;
               }
            
               // Folder entries become folders, and a file's missing parent folders are made first.
               if(entry.isDirectory()) {
                  new File(entryPath).mkdirs();
                  continue;
               }
               new File(entryPath).getParentFile().mkdirs();
               copyInputStream(libraryFile.getInputStream(entry), 
                     JalreZoCommonUtil.concat(libraryDestination.toString(), entry.getName()));
            }
         } finally {
            //CLEAN UP LIBRARIES
            libraryFile.close();
            // The temporary archive is removed after the extraction, also when it failed; the result
            // of delete is not checked.
            new File(zipFilePath).delete();
         }
      }
   }
   
   private static void copyInputStream(InputStream inputStream, String filePath) throws IOException {
      byte[] buffer = new byte[1024];
      int count = 0;
      
      FileOutputStream fos = new FileOutputStream(filePath);
      BufferedOutputStream bout = new BufferedOutputStream(fos, buffer.length);

      // read returns -1 at end of stream, which ends the loop.
      while((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
         bout.write(buffer, 0, count);
      }

      //CLOSE THE STREAMS
      bout.close();
      // Closes the caller's stream too, so a stream passed in cannot be read again afterwards.
      inputStream.close();
   }
   
	public static void mapServerStatus(JalreZoServerResponse<JAXBElement<?>> response) {
      final JalreZoStatusEnum status = response.getStatus();
      //IF THE STATUS IS A FAILED REQUEST, PULL OUT THE MESSAGE FROM L Jump'S RESPONSE
      if (status != JalreZoStatusEnum.SUCCESS && status != JalreZoStatusEnum.CREATE_SUCCEEDED) {
         final JAXBElement<?> model = response.getModel();
         final Object platform = (model == null ? null : model.getValue());
         // Reflection lets one method read the message from any of the PlatformType classes, which
         // share no common type.
         final Object messageType = (platform == null ? null : JalreZoCommonUtil.invokeGetMethod(platform, "getMessage"));
         if(messageType != null) {
            final JalreZoStatusEnum serverStatus = JalreZoStatusEnum.valueOf(
                  (int) JalreZoCommonUtil.invokeGetMethod(messageType, "getCode"));
            // An unrecognized server code leaves the original status in place.
            if(serverStatus != JalreZoStatusEnum.UNRECOGNIZED) {
               serverStatus.setDetailMessage((String) JalreZoCommonUtil.invokeGetMethod(messageType, "getDescription"));
               response.setStatus(serverStatus);
            }
         }
      }
   }
   
}
