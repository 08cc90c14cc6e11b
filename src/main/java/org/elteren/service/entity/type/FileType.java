/*
 * Enumerates file kinds and refines a USER or TEMPLATE kind to its Excel variant when the file
 * name contains ".xls"; every other kind comes back unchanged.
 */
package org.elteren.service.entity.type;

import org.apache.commons.lang3.StringUtils;

public enum FileType {
    SOURCE,
    USER,
    USER_EXCEL,
    META,
    TEMPLATE,
    TEMPLATE_EXCEL,
    GRAPH,
    N_TRIPLES,
    N_QUADS,
    HTML,
    TURTLE,
    KML,
    JSON,
    XML,
    JSON_SBT_API,
    TURTLE_SBT_API,
    XML_SBT_API,
    API,
    IMAGE;

    public static FileType getTypeByFileName(FileType type, String fileName) {

        // A null, empty or whitespace-only name returns the given type as is.
        if (StringUtils.isBlank(fileName)) return type;

        switch (type) {

            case USER:
            case TEMPLATE:

                if (type == FileType.USER) {
                    // This is a substring match, so "report.xlsx" also becomes USER_EXCEL.
                    if (fileName.contains(".xls")) type = FileType.USER_EXCEL;
                }
                else {
                    if (fileName.contains(".xls")) type = FileType.TEMPLATE_EXCEL;
                }

                // falls through to return the refined type

            default:

                return type;
        }
    }
}
